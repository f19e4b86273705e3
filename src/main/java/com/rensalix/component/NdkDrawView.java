/*
 * Draw surface whose painting, size changes and touches are sent to native code under its
 * component handle. Each onDraw lends the canvas to native code through drawInfo before the base
 * class draws. Detaching from the window releases the handle and sends XM_DESTROY, unless
 * NdkTool.chkDisableRecycler says to keep it.
 */
package com.rensalix.component;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

public final class NdkDrawView extends n.z_2 implements xvmCompFunc {

    /**
     * Native handle; it is 0 once released, and any later event goes out with 0.
     */
    public long component;
    public boolean disableRecycler;
    /**
     * Must be assigned before the first draw; onDraw fills in its view and canvas on every call.
     */
    public XMSG_DEF.myCanvas drawInfo;

    public NdkDrawView(Context context) {
        super(context);
    }

    @Override
    public void setDisableRecycler(boolean disable) {
        disableRecycler = disable;
    }

    @Override
    public boolean getDisableRecycler() {
        return disableRecycler;
    }

    @Override
    public long getComponent() {
        return component;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        drawInfo.view = this;
        drawInfo.canvas = canvas;
        AdManager.libInterface.Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_PAINT, 0, 0, 0, drawInfo);
        super.onDraw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        AdManager.libInterface.Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_SIZE, w, h, 0, null);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);

        // An enabled view consumes every touch and reports down, move and up; a disabled view
        // returns whatever the base class decided.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    AdManager.libInterface.Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_LBUTTONDOWN, (long) event.getX(), (long) event.getY(), 0, null);
                    break;
                case MotionEvent.ACTION_MOVE:
                    AdManager.libInterface.Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_MOUSEMOVE, (long) event.getX(), (long) event.getY(), 0, null);
                    break;
                case MotionEvent.ACTION_UP:
                    AdManager.libInterface.Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_LBUTTONUP, (long) event.getX(), (long) event.getY(), 0, null);
                    break;
            }
            return true;
        }
        return ret;
    }

    @Override
    public final void recycler() {
        // The handle is cleared before XM_DESTROY is sent, so callbacks during or after
        // destruction see 0 instead of the old handle.
        long h = releaseComponent();
        AdManager.libInterface.Ndk_SendEvent(h, 0, 0, XMSG_DEF.XM_DESTROY, 0, 0, 0, null);
    }

    @Override
    public final long releaseComponent() {
        long h = component;
        component = 0;
        return h;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A second detach sends XM_DESTROY with handle 0, because the first one already cleared
        // it.
        if (!NdkTool.chkDisableRecycler(this))
            recycler();
    }
}
