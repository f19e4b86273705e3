/*
 * A SeekBar bound to a native component handle. Size changes, and touch down, up and move while
 * enabled, are sent through AdHelper.library as XM_ events, with coordinates cut to whole numbers.
 * On leaving the window it destroys the native side unless NdkTool.chkDisableRecycler says to keep
 * it. AdHelper.initAdsLibrary must have set library before any of these run.
 */
package com.player.component;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.rensalix.lib.xvmCompFunc;
import com.rensalix.lib.XMSG_DEF;

public final class NativeSeekBar extends SeekBar implements xvmCompFunc {
    public boolean disableRecycler;
    public long component;

    public NativeSeekBar(Context context) {
        super(context);
    }


    @Override
    public final void recycler() {
        // releaseComponent zeroes the field before the destroy event is sent, so later events and
        // a second recycle carry 0, not the old handle.
        AdHelper.library.Ndk_SendEvent(releaseComponent(), 0L, 0L, XMSG_DEF.XM_DESTROY, 0L, 0L, 0L, null);
    }
    @Override
    public final long releaseComponent() {
        long h = component;
        component = 0L;
        return h;
    }
    @Override
    public long getComponent() {
        return component;
    }
    @Override
    public void setDisableRecycler(boolean disableRecycler) {
        this.disableRecycler = disableRecycler;
    }
    @Override
    public boolean getDisableRecycler() {
        return disableRecycler;
    }

    
    @Override
    public final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        AdHelper.library.Ndk_SendEvent(component, 0L, 0L, XMSG_DEF.XM_SIZE, newWidth, newHeight, 0L, null);
    }
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // super runs first so the thumb still moves, and while enabled the event is always
        // consumed. The action is compared unmasked, so extra-finger actions match no case.
        boolean baseResult = super.onTouchEvent(event);
        if (!isEnabled()) {
            return baseResult;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                AdHelper.library.Ndk_SendEvent(component, 0L, 0L, XMSG_DEF.XM_LBUTTONDOWN, (long) event.getX(), (long) event.getY(), 0L, null);
                break;
            case MotionEvent.ACTION_UP:
                AdHelper.library.Ndk_SendEvent(component, 0L, 0L, XMSG_DEF.XM_LBUTTONUP, (long) event.getX(), (long) event.getY(), 0L, null);
                break;
            case MotionEvent.ACTION_MOVE:
                AdHelper.library.Ndk_SendEvent(component, 0L, 0L, XMSG_DEF.XM_MOUSEMOVE, (long) event.getX(), (long) event.getY(), 0L, null);
                break;
        }
        return true;
    }
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!NdkTool.chkDisableRecycler(this)) {
            recycler();
        }
    }
}
