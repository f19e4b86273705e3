package com.player.component;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public long nativeHandle;
    public int resultX;
    public int resultY;

    public DialogCancelListener() {}

    @Override
    public final void onCancel(DialogInterface dialog) {
        // 53 is XMSG_DEF.XM_DIALOG_RESULT; renumbering that constant must change this literal too.
        NdkTool.Ndk_SendEvent(this.nativeHandle, 0L, 0L, 53, this.resultX, this.resultY, 0L, null);
    }
}
