/*
 * Reports a dialog's dismissal to the native side as an XM_DIALOG_RESULT event on the stored
 * handle, passing along the two values fixed at construction.
 */
package com.player.component;

import android.content.DialogInterface;

import com.rensalix.lib.XMSG_DEF;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final long handle;
    public final int argX, argY;

    public DismissListener(long handle, int argX, int argY){
        this.handle = handle;
        this.argX = argX;
        this.argY = argY;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        NdkTool.Ndk_SendEvent(this.handle, 0, 0, XMSG_DEF.XM_DIALOG_RESULT, this.argX, this.argY, 0, null);
    }
}
