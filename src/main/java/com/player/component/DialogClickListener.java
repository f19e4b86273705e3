package com.player.component;

public final class DialogClickListener implements android.content.DialogInterface.OnClickListener {

    public final long handle;
    public final int value1;

    public final int value2;

    public DialogClickListener(final HostActivity activity, final long handle, final int value1, final int value2) {
        this.handle = handle;
        this.value1 = value1;
        this.value2 = value2;
    }

    @Override
    public final void onClick(android.content.DialogInterface dlg, final int which) {
        // Every click sends event 53 with value1 and value2 for the stored handle, whichever
        // button was pressed.
        NdkTool.Ndk_SendEvent(handle, 0L, 0L, 53, value1, value2, 0L, null);
    }

}
