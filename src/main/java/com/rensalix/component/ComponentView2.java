/*
 * A NativeTextureView subclass that only passes its context up.
 */
package com.rensalix.component;

import android.content.Context;

public final class ComponentView2 extends NativeTextureView {

  public ComponentView2(Context context) {
    super(context);
  }
}
