/*
 * Forwards touches, scrolls and pinch gestures from one view to native code under handle. Down,
 * move and up send the touch position. Scrolls send running totals, and pinch steps send the span,
 * the focus point and a clamped scale.
 */
package com.player.component;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.rensalix.lib.XMSG_DEF;

/**
 * Forwards touch, scroll and scale gestures to native code.
 */
public final class TouchEventListener implements TouchListener {
    public View view;
    public long handle;
    public float totalDx;
    public float totalDy;

    @Override
    public void onTouchEvent(MotionEvent ev) {
        // Coordinates are cut to whole pixels, relative to the view.
        long x = (long) ev.getX();
        long y = (long) ev.getY();
        // getAction is not masked, so multi-pointer actions carry index bits and match no case;
        // cancel sends nothing either.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                NdkTool.Ndk_SendEvent(0, handle, 0, XMSG_DEF.XM_LBUTTONDOWN, x, y, 0, null);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                NdkTool.Ndk_SendEvent(0, handle, 0, XMSG_DEF.XM_MOUSEMOVE, x, y, 0, null);
                break;
            }
            case MotionEvent.ACTION_UP: {
                NdkTool.Ndk_SendEvent(0, handle, 0, XMSG_DEF.XM_LBUTTONUP, x, y, 0, null);
                break;
            }
        }
    }

    @Override
    public void onScroll(float distanceX, float distanceY) {
        // Sends the running sum of all distances, not the step: steps of 5 then 3 send 5 then 8.
        // Fractions build up in the floats before the cast.
        NdkTool.Ndk_SendEvent(0, handle, 0, XMSG_DEF.XM_DRAG, (int) (totalDx += distanceX), (int) (totalDy += distanceY), 0, null);
    }

    @Override
    public void onPointerChange(int state, PointF focus, float span) {
        NdkTool.Ndk_SendEvent(0, handle, 0, XMSG_DEF.XM_SCALE_STATE, XMSG_DEF.SCALE_STATE_radius, (int) span, 0, null);
        NdkTool.Ndk_SendEvent(0, handle, 0, XMSG_DEF.XM_SCALE_STATE, state, (int) focus.x, (int) focus.y, null); // Touch state
        // view must be set and attached; state 1 stops the parent from taking the gesture away
        // while it lasts.
        if (state == 1) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onScale(float scale, PointF focus, float span) {
        NdkTool.Ndk_SendEvent(0, handle, 0, XMSG_DEF.XM_SCALE_STATE, XMSG_DEF.SCALE_STATE_radius, (int) span, 0, null);
        // A scale of 0 is sent as 0.001 and 2000 as 1000, then multiplied by FLOAT_BASE_scale and
        // cut to an int.
        float scaleLimit = Math.max(0.001F, Math.min(scale, 1000F));    // Limit scale (0.001x ~ 1000x)
        NdkTool.Ndk_SendEvent(0, handle, 0, XMSG_DEF.XM_SCALE, (int) (scaleLimit * XMSG_DEF.FLOAT_BASE_scale), (int) focus.x, (int) focus.y, null);
    }

    @Override
    public void resetTouch() {

    }

}
