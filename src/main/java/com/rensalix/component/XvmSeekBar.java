/*
 * A SeekBar bound to a native component handle. It keeps normal SeekBar behaviour and also reports
 * size changes and down, move and up touches to native through AdManager.libInterface. On detach
 * it releases its handle and sends XM_DESTROY unless recycling is disabled.
 */
package com.rensalix.component;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

public final class XvmSeekBar extends SeekBar implements xvmCompFunc {
	public long nativeHandle;
	public boolean disableRecycler;

	@Override public long getComponent() { return nativeHandle; }

	@Override public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (!NdkTool.chkDisableRecycler(this)) recycler();
	}

	@Override public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		AdManager.libInterface.Ndk_SendEvent(nativeHandle, 0, 0, XMSG_DEF.XM_SIZE, w, h, 0, null);
	}

	@Override public final boolean onTouchEvent(MotionEvent event) {

		// Default SeekBar handling runs first so the thumb moves as usual. Native sees touches
		// only while enabled, in view-local coordinates truncated to whole pixels.
		boolean result = super.onTouchEvent(event);
		if (!isEnabled()) return result;

		final long x = (long)event.getX(), y = (long)event.getY();
		switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN : AdManager.libInterface.Ndk_SendEvent(nativeHandle, 0, 0, XMSG_DEF.XM_LBUTTONDOWN, x, y, 0, null); break;
			case MotionEvent.ACTION_MOVE : AdManager.libInterface.Ndk_SendEvent(nativeHandle, 0, 0, XMSG_DEF.XM_MOUSEMOVE, x, y, 0, null); break;
			case MotionEvent.ACTION_UP	 : AdManager.libInterface.Ndk_SendEvent(nativeHandle, 0, 0, XMSG_DEF.XM_LBUTTONUP, x, y, 0, null); break;
		}
		// While enabled, every event is reported as handled, whatever the base class returned.
		return true;
	}

	@Override public final void recycler() { AdManager.libInterface.Ndk_SendEvent(releaseComponent(), 0, 0, XMSG_DEF.XM_DESTROY, 0, 0, 0, null); }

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

	public XvmSeekBar(Context con) { super(con); }
}
