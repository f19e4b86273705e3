/*
 * A plain View whose drawing and input are driven by a native component. It forwards paint, size
 * and touch events with its handle, and a nonzero native reply consumes a touch. Touch coordinates
 * are rebuilt from raw screen positions relative to this view. On detach it releases its handle
 * and sends XM_DESTROY unless recycling is disabled.
 */
package com.rensalix.component;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

public final class HostedView extends View implements xvmCompFunc {
	public final ComponentContext host;
	public long nativeHandle;
	public boolean disableRecycler;
	public final XMSG_DEF.myCanvas canvasHolder=new XMSG_DEF.myCanvas();

	@Override public void setBackgroundColor(int color) { super.setBackgroundColor(color); }

	@Override public long getComponent() { return nativeHandle; }

	@Override public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (!NdkTool.chkDisableRecycler(this)) recycler();
	}

	/**
	 * Unlike CanvasTextView, default drawing runs first and native paints over it. The holder
	 * object is reused for every frame.
	 */
	@Override public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		XMSG_DEF.myCanvas holder = canvasHolder; holder.view = this; holder.canvas = canvas;
		NdkTool.Ndk_SendEvent(nativeHandle, 0, 0, XMSG_DEF.XM_PAINT, 0, 0, 0, holder);
	}

	@Override public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		NdkTool.Ndk_SendEvent(nativeHandle, 0, 0, XMSG_DEF.XM_SIZE, w, h, 0, null);
	}

	@Override public final boolean onTouchEvent(MotionEvent event) {

		// The visibleFrame.top terms cancel, so x and y are view-local: raw position minus this
		// view's screen position. Example: view at screen y 300, frame top 50, rawY 400 gives
		// offsetXY[1] = 250 and y = 400 - 50 - 250 = 100.
		final float[] offsetXY = new float[4];
		Rect visibleFrame = host.getVisibleFrame();
		int[] hostViewLocation = new int[2];
		this.getLocationOnScreen(hostViewLocation);
		offsetXY[0] = hostViewLocation[0];
		offsetXY[1] = hostViewLocation[1] - visibleFrame.top;
		offsetXY[2] = event.getRawX() - offsetXY[0];
		offsetXY[3] = event.getRawY() - visibleFrame.top - offsetXY[1];
		final float x = offsetXY[2], y = offsetXY[3];

		// A nonzero native reply ends handling as consumed. Coordinates are truncated to whole
		// pixels, and other actions such as cancel go straight to default handling.
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN : if (0 != NdkTool.Ndk_SendEvent(nativeHandle, 0, 0, XMSG_DEF.XM_LBUTTONDOWN, (long)x, (long)y, 0, null)) return true; break;
			case MotionEvent.ACTION_MOVE : if (0 != NdkTool.Ndk_SendEvent(nativeHandle, 0, 0, XMSG_DEF.XM_MOUSEMOVE, (long)x, (long)y, 0, null)) return true; break;
			case MotionEvent.ACTION_UP	 :
				if (0 != NdkTool.Ndk_SendEvent(nativeHandle, 0, 0, XMSG_DEF.XM_LBUTTONUP, (long)x, (long)y, 0, null)) return true;
				// An up that native did not consume also fires a click, unless default handling
				// clicks the clickable view itself.
				if (!isClickable()) super.performClick();
				break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Reports the click as handled regardless of what the listener does.
	 */
	@Override public final boolean performClick() {
		super.performClick();
		return true;
	}

	@Override public final void recycler() { NdkTool.Ndk_SendEvent(releaseComponent(), 0, 0, XMSG_DEF.XM_DESTROY, 0, 0, 0, null); }

	/**
	 * Zeroes the handle, so a repeated recycler call sends XM_DESTROY with 0.
	 */
	@Override public final long releaseComponent() {
		final long result = nativeHandle;
		nativeHandle = 0;
		return result;
	}

	@Override public void setDisableRecycler(boolean enable) { disableRecycler = enable; }
	@Override public boolean getDisableRecycler() { return disableRecycler; }

	public HostedView(ComponentContext con, long aNativeHandle) {
		super(con);
		host = con;
		nativeHandle = aNativeHandle;
	}
}
