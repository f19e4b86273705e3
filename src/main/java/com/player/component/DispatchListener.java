/*
 * Moves a pager to the tab the user selects. A TabPagerComponent jumps without animation and only
 * while its pager is idle, while a plain ViewPager2 scrolls there with animation. Unselect and
 * reselect do nothing.
 */
package com.player.component;

import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Type 0 requires a TabPagerComponent owner; any other type requires a ViewPager2.
 */
public final class DispatchListener implements TabLayout.OnTabSelectedListener {
	public final ViewGroup owner;
	public final int type;
	
	public DispatchListener(ViewGroup ownerView, int kind){
		type = kind;
		owner = ownerView;
	}
   	@Override
	public final void onTabSelected(TabLayout.Tab tab) {
		switch(type) {
		case 0:// tab pager
			final TabPagerComponent pager = (TabPagerComponent) owner;
            // Scroll state 0 is idle, so selections that arrive while the pager is being dragged
            // or is settling are ignored.
            if (pager.viewPager.getScrollState() == 0) {
                pager.viewPager.setCurrentItem(tab.getPosition(), false);
            }
	 		break;
		default:
			((ViewPager2)owner).setCurrentItem(tab.getPosition(),true);
			break;
	   	}
   	}
	@Override
	public final void onTabUnselected(TabLayout.Tab tab) {}
	@Override
	public final void onTabReselected(TabLayout.Tab tab) {}
}
