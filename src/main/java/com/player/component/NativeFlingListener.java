/*
 * Forwards fling gestures to native code as XM_FLING for componentId and extraId with each
 * velocity halved. Returning true marks the fling as handled.
 */
package com.player.component;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.rensalix.lib.XMSG_DEF;

public final class NativeFlingListener extends GestureDetector.SimpleOnGestureListener
{
    public final long componentId;
    public final long extraId;

    public NativeFlingListener(long component, long extra)
    {
        componentId = component;
        extraId = extra;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // The float is truncated before the division, so 1501.7 becomes 1501 and then 750, and
        // -3.9 becomes -3 and then -1.
        long halfX = (long)velocityX / 2L;
        long halfY = (long)velocityY / 2L;
        NdkTool.Ndk_SendEvent(componentId, extraId, 0L, XMSG_DEF.XM_FLING, halfX, halfY, 0L, null);
        return true;
    }
}
