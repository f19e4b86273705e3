package com.player.component;

import android.view.ViewGroup;

import pager.SelectionCallbackHolder;
import scroll.ScrollEvent;
import scroll.ScrollListener;

/**
 * Type 0 requires a TabPagerComponent owner; any other type requires a SelectionCallbackHolder.
 */
public final class DispatchListener implements ScrollListener {
	/***********************************************************************
	 *                        변수 정의
	 ***********************************************************************/
	public final ViewGroup owner;
	public final int type;
	
	public DispatchListener(ViewGroup aOwner, int ntype){
		type = ntype;
		owner = aOwner;
	}
   	@Override
	public final void onSelected(ScrollEvent event) {
		switch(type) {
		case 0:// tab pager
			final TabPagerComponent pager = (TabPagerComponent) owner;
            // Jumps without animation, and only when the pager is idle (state 0). Selections
            // during a drag or settle are ignored.
            if (pager.viewPager.getScrollState() == 0) {
                pager.viewPager.setCurrentItem(event.position, false);
            }
	 		break;
		default:
			((SelectionCallbackHolder)owner).setCurrentItem(event.position,true);
			break;
	   	}
   	}
}
