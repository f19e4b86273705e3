/*
 * On a dialog button click, sends XM_DIALOG_RESULT to the component handle. The event carries the
 * value1 and value2 pair fixed at construction, whichever button was pressed.
 */
package com.rensalix.component;

import android.content.DialogInterface;

import com.rensalix.lib.XMSG_DEF;

public final class DialogClickListener implements DialogInterface.OnClickListener {

	public final long component;
	public final int value1;
	public final int value2;

	public DialogClickListener(NdkActivity nowActivity, long handle, int v1, int v2) {
		component = handle;
		value1 = v1;
		value2 = v2;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		NdkTool.Ndk_SendEvent(component,0,0,XMSG_DEF.XM_DIALOG_RESULT,value1,value2,0,null);
	}
}
