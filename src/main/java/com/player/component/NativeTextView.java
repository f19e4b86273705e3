/*
 * A TextView that reports painting and size changes to its native component through
 * AdHelper.library. Like NativeSeekBar, it destroys the native side on detach unless recycling is
 * disabled.
 */
package com.player.component;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

public final class NativeTextView extends TextView implements xvmCompFunc {
    public long component;
    public boolean disableRecycler;
    /**
     * Never assigned in this class; onDraw writes into it, so whoever creates the view must set it
     * before the first draw.
     */
    public XMSG_DEF.myCanvas canvas;
    public NativeTextView(Context context) {
        super(context);
    }

    @Override
    public final void recycler() {
        // releaseComponent zeroes the handle before XM_DESTROY goes out.
        AdHelper.library.Ndk_SendEvent(releaseComponent(), 0L, 0L, XMSG_DEF.XM_DESTROY, 0L, 0L, 0L, null);
    }
    @Override
    public final long releaseComponent() {
        long h = component;
        component = 0L;
        return h;
    }
    @Override
    public final long getComponent() {
        return component;
    }
    @Override
    public final boolean getDisableRecycler() {
        return disableRecycler;
    }
    @Override
    public final void setDisableRecycler(boolean disableRecycler) {
        this.disableRecycler = disableRecycler;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        XMSG_DEF.myCanvas myCanvas = this.canvas;
        myCanvas.view = this;
        myCanvas.canvas = canvas;
        // Native painting goes first and super.onDraw after, so the TextView's text is drawn over
        // it; NativeView uses the opposite order.
        AdHelper.library.Ndk_SendEvent(component, 0L, 0L, XMSG_DEF.XM_PAINT, 0L, 0L, 0L, myCanvas);
        super.onDraw(canvas);
    }
    @Override
    public final void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        AdHelper.library.Ndk_SendEvent(component, 0L, 0L, XMSG_DEF.XM_SIZE, newWidth, newHeight, 0L, null);
    }
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!NdkTool.chkDisableRecycler(this)) {
            recycler();
        }
    }
}
