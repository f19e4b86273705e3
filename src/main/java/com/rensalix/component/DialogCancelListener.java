/*
 * When a dialog is cancelled, sends XM_DIALOG_RESULT to component with posX and posY as its two
 * values. The creator fills all three fields after construction.
 */
package com.rensalix.component;

import android.content.DialogInterface;

import com.rensalix.lib.XMSG_DEF;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public long component;
    public int posX;
    public int posY;

    public DialogCancelListener() {
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        NdkTool.Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_DIALOG_RESULT, posX, posY, 0, null);
    }
}
