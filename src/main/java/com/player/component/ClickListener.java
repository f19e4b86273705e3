/*
 * Sends an XM_CLICK event with no arguments to the native handle in nativeHandle on every click.
 */
package com.player.component;

import android.view.View;

import com.rensalix.lib.XMSG_DEF;

public final class ClickListener implements View.OnClickListener {
    public long nativeHandle;
	@Override
	public final void onClick(View v) {
		AdHelper.library.Ndk_SendEvent(nativeHandle, 0, 0, XMSG_DEF.XM_CLICK, 0, 0, 0, null);
	}
}
