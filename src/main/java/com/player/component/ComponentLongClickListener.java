/*
 * Forwards a long press on one list row to native code: it asks the list, via XM_ListCtrl_State
 * with ListCtrl_State_GetEnabled, whether the row is enabled, and only on a nonzero reply sends
 * XM_CLICK with the row and 1.
 */
package com.player.component;

import android.view.View;

import com.rensalix.lib.XMSG_DEF;

public final class ComponentLongClickListener implements View.OnLongClickListener {
    public final ItemAdapter owner;
    public final int position;

    public ComponentLongClickListener(ItemAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        ItemAdapter adapter = this.owner;
        if (NdkTool.Ndk_SendEvent(((myRecyclerView)adapter.owner).nativeHandle, 0L, 0L, XMSG_DEF.XM_ListCtrl_State, XMSG_DEF.ListCtrl_State_GetEnabled, this.position, 0L, null) != 0L) {
            NdkTool.Ndk_SendEvent(((myRecyclerView)adapter.owner).nativeHandle, 0L, 0L, XMSG_DEF.XM_CLICK, this.position, 1L, 0L, null);
        }
        // False leaves the long press unconsumed.
        return false;
    }
}
