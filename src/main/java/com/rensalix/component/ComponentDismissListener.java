/*
 * Reports a dialog's dismissal to the native component as XM_DIALOG_RESULT, carrying the two
 * arguments fixed at construction. All three fields are final, so one listener always reports the
 * same result, and a different result needs a new listener.
 */
package com.rensalix.component;

import android.content.DialogInterface;

import com.rensalix.lib.XMSG_DEF;

/** DialogInterface.OnDismissListener */
public final class ComponentDismissListener implements DialogInterface.OnDismissListener {
    public final long componentId;
    public final int dismissArg1;
    public final int dismissArg2;

    /** constructor */
    public ComponentDismissListener(long componentId, int dismissArg1, int dismissArg2) {
        this.componentId = componentId;
        this.dismissArg1 = dismissArg1;
        this.dismissArg2 = dismissArg2;
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Dismiss
        NdkTool.Ndk_SendEvent(componentId, 0, 0, XMSG_DEF.XM_DIALOG_RESULT, dismissArg1, dismissArg2, 0, null);
    }
}
