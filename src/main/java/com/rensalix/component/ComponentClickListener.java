/*
 * Forwards each click to the native component as an XM_CLICK event on componentId, whichever view
 * was clicked.
 */
package com.rensalix.component;

import android.view.View;

import com.rensalix.lib.XMSG_DEF;

public final class ComponentClickListener implements View.OnClickListener {
    public long componentId;

    @Override
    public final void onClick(View view) {
        // Click
        AdManager.libInterface.Ndk_SendEvent(this.componentId, 0, 0, XMSG_DEF.XM_CLICK, 0, 0, 0, null);
    }
}
