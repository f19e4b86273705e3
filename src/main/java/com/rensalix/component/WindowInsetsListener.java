/*
 * Hands each call to o over to NdkTool.applyFullScreen, with the window, the activity and the two
 * light-bar flags fixed at construction, and returns whatever insets it returns. The fields are
 * final, so a different bar appearance needs a new listener.
 */
package com.rensalix.component;

import android.view.View;
import android.view.Window;

/** OnApplyWindowInsetsListener */
public final class WindowInsetsListener implements n0.o_2 {
    public final Window window;
    public final NdkActivity context;
    public final boolean lightNavBar;
    public final boolean lightStatusBar;

    public WindowInsetsListener(NdkActivity context, Window window, boolean lightNavBar, boolean lightStatusBar) {
        this.window = window;
        this.context = context;
        this.lightNavBar = lightNavBar;
        this.lightStatusBar = lightStatusBar;
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final n0.w1_2 o(View v, n0.w1_2 insets) {
        return NdkTool.applyFullScreen(window, context, lightNavBar, lightStatusBar, v, insets);
    }
}
