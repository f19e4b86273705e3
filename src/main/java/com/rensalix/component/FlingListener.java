/*
 * Turns a fling gesture into an XM_FLING event for a native component, sending half of each
 * velocity.
 */
package com.rensalix.component;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.rensalix.lib.XMSG_DEF;

public final class FlingListener extends GestureDetector.SimpleOnGestureListener {
    public final long componentHandle;
    public final long extra;

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Each velocity is truncated to long before halving. For example, 1501.7 becomes 1501,
        // then 750. Returning true marks the fling as handled.
        long vx = (long)velocityX / 2;
        long vy = (long)velocityY / 2;
        NdkTool.Ndk_SendEvent(this.componentHandle, this.extra, 0,XMSG_DEF.XM_FLING, vx, vy, 0, null);
        return true;
    }

    public FlingListener(long componentHandle, long extra) {
        this.componentHandle = componentHandle;
        this.extra = extra;
    }
}
