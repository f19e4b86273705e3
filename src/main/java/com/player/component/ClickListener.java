package com.player.component;

import android.view.View;

/**
 * Sends event 44 on each click. nativeHandle is 0 unless set before the click.
 */
public final class ClickListener implements View.OnClickListener {
    public long nativeHandle;
	@Override
	public final void onClick(View v) {
		AdHelper.library.Ndk_SendEvent(nativeHandle, 0, 0, 44, 0, 0, 0, null);
	}
}
