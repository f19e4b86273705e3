/*
 * A plain View whose drawing, sizing and touches belong to the native component in component,
 * reached through NdkTool.Ndk_SendEvent. Touches are turned into view-local coordinates. A nonzero
 * reply from native code means it took the event; otherwise normal View handling follows. Leaving
 * the window destroys the native component unless recycling is disabled for this view.
 */
package com.player.component;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

public final class NativeView extends View implements xvmCompFunc {
    public boolean disableRecycler;
    public final HostActivity host;
    public long component;
    /**
     * One holder is reused for every draw and refilled with this view and the current canvas each
     * time.
     */
    public final XMSG_DEF.myCanvas canvasInfo = new XMSG_DEF.myCanvas();

    public NativeView(HostActivity host, long component) {
        super(host);
        this.host = host;
        this.component = component;
    }

    @Override
    public final void recycler() {
        // releaseComponent clears the field first, so the destroy event is the last one to carry
        // this handle.
        NdkTool.Ndk_SendEvent(releaseComponent(), 0L, 0L, XMSG_DEF.XM_DESTROY, 0L, 0L, 0L, null);
    }
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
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
    public final void onDraw(Canvas canvas) {
        // super draws the background first, so native painting lands on top of it.
        super.onDraw(canvas);
        canvasInfo.view = this;
        canvasInfo.canvas = canvas;
        NdkTool.Ndk_SendEvent(component, 0L, 0L, XMSG_DEF.XM_PAINT, 0L, 0L, 0L, canvasInfo);
    }

    @Override
    public final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        NdkTool.Ndk_SendEvent(component, 0L, 0L, XMSG_DEF.XM_SIZE, newWidth, newHeight, 0L, null);
    }
    @Override
    public final boolean performClick() {
        super.performClick();
        // Always reports the click as handled, whatever the base call returned.
        return true;
    }
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The frame top cancels out, so both values equal raw minus the view's screen position.
        // Example: view at (40,300), top 80, touch (100,350) gives touchX=60 and touchY=350-80-220=50.
        Rect frame = host.getVisibleFrame();
        int[] location = new int[]{0, 0};
        getLocationOnScreen(location);
        float viewX = location[0];
        float viewY = location[1] - frame.top;
        float touchX = event.getRawX() - location[0];
        float touchY = event.getRawY() - frame.top - viewY;
        // The action is compared unmasked, so secondary-pointer actions skip native code and go
        // straight to base handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (0L != NdkTool.Ndk_SendEvent(component, 0L, 0L, XMSG_DEF.XM_LBUTTONDOWN, (long)touchX, (long)touchY, 0L, null)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (0L != NdkTool.Ndk_SendEvent(component, 0L, 0L, XMSG_DEF.XM_LBUTTONUP, (long)touchX, (long)touchY, 0L, null)) {
                    return true;
                } else if (!isClickable()) {
                    // An unconsumed release triggers a click here only when the base handling,
                    // which clicks a clickable view itself, will not.
                    super.performClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (0L != NdkTool.Ndk_SendEvent(component, 0L, 0L, XMSG_DEF.XM_MOUSEMOVE, (long)touchX, (long)touchY, 0L, null)) {
                    return true;
                }
        }
        // Events native code did not take, and all other actions, get normal View handling, which
        // also clicks a clickable view on release.
        return super.onTouchEvent(event);
    }
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!NdkTool.chkDisableRecycler(this)) {
            recycler();
        }
    }
}
