package com.player.component;

import com.rensalix.lib.XMSG_DEF;

public final class DialogClickListener implements android.content.DialogInterface.OnClickListener {

    public final long handle;
    public final int argX;

    public final int argY;

    public DialogClickListener(final HostActivity activity, final long handle, final int argX, final int argY) {
        this.handle = handle;
        this.argX = argX;
        this.argY = argY;
    }

    @Override
    public final void onClick(android.content.DialogInterface dlg, final int which) {
        // Every click sends event 53 with argX and argY for the stored handle, whichever
        // button was pressed.
        NdkTool.Ndk_SendEvent(handle, 0L, 0L, XMSG_DEF.XM_DIALOG_RESULT, argX, argY, 0L, null);
    }

}
