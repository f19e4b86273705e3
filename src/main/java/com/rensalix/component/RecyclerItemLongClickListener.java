/*
 * Handles a long press on a list item. When the list component reports the item at position as
 * enabled, it sends XM_CLICK with 1 as the second value, where a tap sends 0.
 */
package com.rensalix.component;

import android.view.View;

import com.rensalix.lib.XMSG_DEF;

public final class RecyclerItemLongClickListener implements View.OnLongClickListener {

	public final ComponentAdapter owner;
	public final int position;

	public RecyclerItemLongClickListener(ComponentAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final boolean onLongClick(View v) {
		long r = NdkTool.Ndk_SendEvent(((myRecyclerView) owner.owner).componentHandle, 0, 0, XMSG_DEF.XM_ListCtrl_State, XMSG_DEF.ListCtrl_State_GetEnabled, position, 0, null);
		if (r != 0)
			NdkTool.Ndk_SendEvent(((myRecyclerView) owner.owner).componentHandle, 0, 0, XMSG_DEF.XM_CLICK, position, 1, 0, null);
		// Returns false, so Android does not treat the long press as consumed.
		return false;
	}
}
