/*
 * Runs one of two deferred actions chosen by kind: 0 shows a toast with the memory in use in MB,
 * and any other value sends XM_MEDIA_STATE with argument 6 to the activity's native component.
 */
package com.player.component;

import com.rensalix.lib.XMSG_DEF;

public final class DelayedTask implements Runnable {
    public final int kind;
    public final HostActivity activity;

    public DelayedTask(HostActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                HostActivity activity = this.activity;
                NdkTool.Toast(activity, "Memory used: " + NdkTool.getUsedMemory() + " MB");
                break;

            default:
                NdkTool.Ndk_SendEvent(this.activity.componentHandle, 0L, 0L, XMSG_DEF.XM_MEDIA_STATE, 6L, 0L, 0L, null);
                break;
        }
    }
}
