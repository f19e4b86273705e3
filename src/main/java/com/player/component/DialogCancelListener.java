/*
 * Reports a dialog cancel to native code as XM_DIALOG_RESULT carrying resultX and resultY; the
 * creator must set nativeHandle and both results first, since all default to zero.
 */
package com.player.component;

import android.content.DialogInterface;

import com.rensalix.lib.XMSG_DEF;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public long nativeHandle;
    public int resultX;
    public int resultY;

    public DialogCancelListener() {}

    @Override
    public final void onCancel(DialogInterface dialog) {
        NdkTool.Ndk_SendEvent(this.nativeHandle, 0L, 0L, XMSG_DEF.XM_DIALOG_RESULT, this.resultX, this.resultY, 0L, null);
    }
}
