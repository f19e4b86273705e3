/*
 * A touch listener whose mode picks its behaviour. Mode 0 moves focus on touch-down and clears a
 * floating view's focus on an outside touch, then passes the event on. Any other mode consumes
 * every touch.
 */
package com.rensalix.component;

import android.view.MotionEvent;
import android.view.View;

public final class TouchFocusListener implements View.OnTouchListener {
    public final int mode;

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch ( this.mode ) {
            case 0:
                return onFocusTouch ( view, motionEvent );
            default:
                return true;
        }
    }

    public final boolean onFocusTouch(View view, MotionEvent event) {
        switch ( event.getAction () ) {
            case MotionEvent.ACTION_DOWN:
                NdkTool.mySetFocus ( view );
                break;
            case MotionEvent.ACTION_OUTSIDE:
                if ( view instanceof FloatingView )
                    ((FloatingView)view).setFocusState(false, false);
                break;
        }
        // Returning false lets the view go on handling the touch normally.
        return false;
    }

    public TouchFocusListener(int mode) {
        this.mode = mode;
    }
}
