/*
 * Shows a native component in an image view by forwarding paint, size and touch events to the
 * component named by componentPtr, and destroys that component when the view leaves its window.
 * Once recycler runs, componentPtr is zero, so every later event goes to handle 0.
 */
package com.player.component;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

public final class NativeComponentView extends AppCompatImageView implements xvmCompFunc {
    public long componentPtr;
    /**
     * Reused for every draw; it must be set before the first onDraw, which writes into it without
     * a null check.
     */
    public XMSG_DEF.myCanvas drawCanvas;
    public boolean disableRecycler;

    public NativeComponentView(Context context) {
        super(context);
    }

    @Override
    public long getComponent() {
        return this.componentPtr;
    }

    @Override
    public boolean getDisableRecycler() {
        return this.disableRecycler;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Skipped when NdkTool.chkDisableRecycler returns true, which leaves the native component
        // alive.
        if (!NdkTool.chkDisableRecycler(this)) {
            recycler();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        this.drawCanvas.view = this;
        this.drawCanvas.canvas = canvas;
        // Native painting happens before super.onDraw, so any drawable set on this image view is
        // drawn over it.
        AdHelper.library.Ndk_SendEvent(this.componentPtr, 0L, 0L, XMSG_DEF.XM_PAINT, 0L, 0L, 0L, this.drawCanvas);

        super.onDraw(canvas);
    }

    @Override
    public final void onSizeChanged(int W, int H, int oldW, int oldH) {
        super.onSizeChanged(W, H, oldW, oldH);
        AdHelper.library.Ndk_SendEvent(this.componentPtr, 0L, 0L, XMSG_DEF.XM_SIZE, W, H, 0L, null);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        boolean result = super.onTouchEvent(motionEvent);
        // A disabled view forwards nothing and reports super's result.
        if (!isEnabled()) {
            return result;
        }
        long X = (long)motionEvent.getX();
        long Y = (long)motionEvent.getY();
        int action = motionEvent.getAction();
        // getAction keeps pointer-index bits, so secondary-pointer events and cancel match no case
        // and are dropped, yet the method still returns true.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                AdHelper.library.Ndk_SendEvent(this.componentPtr, 0L, 0L, XMSG_DEF.XM_LBUTTONDOWN, X, Y, 0L, null);
                break;
            case MotionEvent.ACTION_MOVE:
                AdHelper.library.Ndk_SendEvent(this.componentPtr, 0L, 0L, XMSG_DEF.XM_MOUSEMOVE, X, Y, 0L, null);
                break;
            case MotionEvent.ACTION_UP:
                AdHelper.library.Ndk_SendEvent(this.componentPtr, 0L, 0L, XMSG_DEF.XM_LBUTTONUP, X, Y, 0L, null);
                break;
        }
        return true;
    }

    @Override
    public final void recycler() {
        // releaseComponent zeroes the field before the send, so a second call destroys handle 0.
        AdHelper.library.Ndk_SendEvent(releaseComponent(), 0L, 0L, XMSG_DEF.XM_DESTROY, 0L, 0L, 0L, null);
    }

    @Override
    public final long releaseComponent() {
        long ptr = this.componentPtr;
        this.componentPtr = 0L;
        return ptr;
    }

    @Override
    public void setDisableRecycler(boolean disable) {
        this.disableRecycler = disable;
    }
}
