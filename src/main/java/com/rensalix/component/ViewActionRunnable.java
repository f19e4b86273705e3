/*
 * A runnable that performs one view action chosen by mode: modes 0 and 1 request a relayout
 * through NdkTool's two methods, and any other mode shows the soft keyboard for the view.
 */
package com.rensalix.component;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ViewActionRunnable implements Runnable {
    public final View view;
    public final int mode;

    public ViewActionRunnable(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                NdkTool.requestRelayout(this.view);
                return;
            case 1:
                NdkTool.requestRelayoutInternal(this.view);
                return;
            default:
                // The input method manager comes from the view's own context, and showSoftInput is
                // called with flags 0.
                View view = this.view;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
        }
    }
}
