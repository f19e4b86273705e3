/*
 * In mode 0, gives focus to the touched view on ACTION_DOWN through NdkTool.mySetFocus and clears
 * a FloatingView's focus state on ACTION_OUTSIDE. Mode 0 returns false so the view still handles
 * the touch. Any other mode returns true, consuming every touch without acting on it.
 */
package com.player.component;

import android.view.MotionEvent;
import android.view.View;

public final class TouchFocusListener
    implements View.OnTouchListener
{
    public final int mode;

    public TouchFocusListener(int kind)
    {
        mode = kind;
    }

    public final boolean onTouch(View view, MotionEvent event)
    {
        switch (mode)
        {
        case 0:
            switch (event.getAction())
            {
            case MotionEvent.ACTION_DOWN:
                NdkTool.mySetFocus(view);
                break;

            case MotionEvent.ACTION_OUTSIDE:
                if (view instanceof FloatingView)
                {
                    ((FloatingView)view).setFocusState(false, false);
                }
                break;

            default:
                break;
            }
            return false;

        default:
            return true;
        }
    }
}
