/*
 * Handles a click on a list row. It asks the owning myRecyclerView's native side whether the row
 * at the stored position is enabled, and only on a nonzero answer sends a click event with that
 * position.
 */
package com.player.component;

import android.view.View;

import com.rensalix.lib.XMSG_DEF;

public final class ItemClickListener implements View.OnClickListener{

    public final ItemAdapter adapter;
    public final int position;
    public ItemClickListener(ItemAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's owner must be a myRecyclerView, as it is in adapter mode 1.
        long ret = NdkTool.Ndk_SendEvent(((myRecyclerView)this.adapter.owner).nativeHandle,
            0, 0, XMSG_DEF.XM_ListCtrl_State, XMSG_DEF.ListCtrl_State_GetEnabled, this.position, 0, null);
        if(ret != 0)
            NdkTool.Ndk_SendEvent(((myRecyclerView)this.adapter.owner).nativeHandle, 0, 0,
                    XMSG_DEF.XM_CLICK, this.position, 0, 0, null);
    }
}
