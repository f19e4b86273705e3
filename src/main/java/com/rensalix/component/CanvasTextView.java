/*
 * A TextView bound to a native component handle. It forwards paint and size events to native
 * through AdManager.libInterface, and when detached it releases its handle and sends XM_DESTROY
 * unless recycling is disabled. canvasHolder must be set before the first draw.
 */
package com.rensalix.component;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

// TextView that lets the native side draw on its canvas before the default drawing
public final class CanvasTextView extends TextView implements xvmCompFunc {
	public long nativeHandle;
	public boolean disableRecycler;
	public XMSG_DEF.myCanvas canvasHolder;

	@Override public final long getComponent() { return nativeHandle; }

	@Override public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (!NdkTool.chkDisableRecycler(this)) recycler();
	}

	@Override public final void onDraw(Canvas canvas) {
		// The same holder is reused every frame. Its view and canvas are overwritten before each
		// paint event, so the canvas is only valid during that call.
		XMSG_DEF.myCanvas holder = canvasHolder;
		holder.view = this;
		holder.canvas = canvas;
		AdManager.libInterface.Ndk_SendEvent(nativeHandle, 0, 0, XMSG_DEF.XM_PAINT, 0, 0, 0, holder);
		// Native paints first, so the default text drawing lands on top of its output.
		super.onDraw(canvas);
	}

	@Override public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		AdManager.libInterface.Ndk_SendEvent(nativeHandle, 0, 0, XMSG_DEF.XM_SIZE, w, h, 0, null);
	}

	@Override public final void recycler() { AdManager.libInterface.Ndk_SendEvent(releaseComponent(), 0, 0, XMSG_DEF.XM_DESTROY, 0, 0, 0, null); }

	/**
	 * Returns the handle and zeroes the field, so a second recycler call sends XM_DESTROY with
	 * handle 0.
	 */
	@Override public final long releaseComponent() {
		final long result = nativeHandle;
		nativeHandle = 0;
		return result;
	}

	@Override public final void setDisableRecycler(boolean enable) { disableRecycler = enable; }
	@Override public final boolean getDisableRecycler() { return disableRecycler; }

	public CanvasTextView(Context con) { super(con); }
}
