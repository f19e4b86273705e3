/*
 * A radio group that owns a native component handle and reports every size change to native code.
 * When detached from the window, it sends a destroy event unless recycling is disabled for it.
 */
package com.rensalix.component;

import android.content.Context;
import android.widget.RadioGroup;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

public final class RadioGroupComponent extends RadioGroup implements xvmCompFunc {

	public long getComponent() {
		return componentHandle;
	}

	/**
	 * Returns the handle and sets it to 0, so only the first call returns a nonzero value.
	 */
	public long releaseComponent() {
		long ptr = componentHandle;
		componentHandle = 0;
		return ptr;
	}

	public boolean getDisableRecycler() {
		return this.disableRecycler;
	}

	public void setDisableRecycler(boolean disable) {
		this.disableRecycler = disable;
	}

	public RadioGroupComponent(Context context) {
		super(context);
	}

	public boolean disableRecycler;
	public long componentHandle;

	/**
	 * Each size change sends only the new width and height. For example, growing to 300x120 sends
	 * XM_SIZE with 300 and 120.
	 */
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		NativeViewHelper.libInterface.Ndk_SendEvent(componentHandle, 0,0, XMSG_DEF.XM_SIZE, w, h, 0, null);
	}

	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (!NdkTool.chkDisableRecycler(this)) {
			this.recycler();
		}

	}

	/**
	 * Sends XM_DESTROY with the released handle; afterwards getComponent returns 0.
	 */
	public void recycler() {
		NativeViewHelper.libInterface.Ndk_SendEvent(this.releaseComponent(), 0,0, XMSG_DEF.XM_DESTROY, 0, 0, 0, null);
	}
}
