/*
 * A TextureComponentView subclass that adds only a context-only constructor.
 */
package com.player.component;

import android.content.Context;

public final class ContextBoundView extends TextureComponentView {
   public ContextBoundView(Context context) {
      super(context);
   }
}
