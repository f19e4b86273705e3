/*
 * Handles a tap on a list item. It asks the list's native component, reached through owner.owner
 * as a myRecyclerView, whether the item at position is enabled. Only on a nonzero answer does it
 * send XM_CLICK with that position and 0.
 */
package com.rensalix.component;

import android.view.View;

import com.rensalix.lib.XMSG_DEF;

public final class RecyclerItemClickListener implements View.OnClickListener {

	public final ComponentAdapter owner;
	public final int position;

	public RecyclerItemClickListener(ComponentAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		long r = NdkTool.Ndk_SendEvent(((myRecyclerView) owner.owner).componentHandle, 0, 0, XMSG_DEF.XM_ListCtrl_State, XMSG_DEF.ListCtrl_State_GetEnabled, position, 0, null);
		if (r != 0)
			NdkTool.Ndk_SendEvent(((myRecyclerView) owner.owner).componentHandle, 0, 0, XMSG_DEF.XM_CLICK, position, 0, 0, null);
	}
}
