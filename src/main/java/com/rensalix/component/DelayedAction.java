/*
 * When run, action 0 shows a toast with the used memory in MB. Any other action sends native a
 * stop-record media notification for the target's component.
 */
package com.rensalix.component;

import com.rensalix.lib.XMSG_DEF;

public final class DelayedAction implements Runnable {
	public final ComponentContext target;
	public final int action;

	@Override public final void run() {
		switch(action) {
			case 0: NdkTool.Toast(target, "Memory used: "+NdkTool.getUsedMemory()+" MB"); break;
			default: NdkTool.Ndk_SendEvent(target.componentHandle, 0, 0, XMSG_DEF.XM_MEDIA_STATE, XMSG_DEF.MEDIA_NOTIFY_STOP_RECORD, 0, 0, null); break;
		}
	}

	public DelayedAction(ComponentContext con, int mode) {
		action= mode;
		target= con;
	}
}
