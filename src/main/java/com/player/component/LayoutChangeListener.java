/*
 * Reacts to layout changes of a view according to the target type chosen by mode.
 */
package com.player.component;

import android.graphics.Point;
import android.view.View;

/**
 * Layout listener chosen by mode: 0 for a HostActivity; mode 1 throws.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int mode;
    public final Object target;
    public LayoutChangeListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right,
                               int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {

        switch(mode){
            case 0:
                ((HostActivity)target).screenSize = new Point();
                break;
            case 1:
                throw null;
        }
    }
}
