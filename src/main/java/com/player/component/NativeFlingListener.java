package com.player.component;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class NativeFlingListener extends GestureDetector.SimpleOnGestureListener
{
    public final long componentId;
    public final long extraId;

    public NativeFlingListener(long l, long l1)
    {
        componentId = l;
        extraId = l1;
    }

    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        // Velocities are truncated, then halved toward zero: 1501.7 becomes 750.
        long l = (long)f / 2L;
        long l1 = (long)f1 / 2L;
        NdkTool.Ndk_SendEvent(componentId, extraId, 0L, 18, l, l1, 0L, null);
        // Returning true consumes the fling.
        return true;
    }
}
