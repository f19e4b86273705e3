package com.player.component;

import com.google.android.material.tabs.TabLayout;

public final class ScrollSyncView extends TabLayout {
    public final TabPagerComponent owner;

    public ScrollSyncView(TabPagerComponent pager, HostActivity activity) {
        super(activity);
        this.owner = pager;
    }

    // Pins the horizontal scroll to the owner's remembered position while one is set.
    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int currentScrollX = owner.lastPosition;
        // A lastPosition of -1 or lower means no pin. Comparing with getScrollX first keeps
        // scrollTo from being called again once the position matches.
        if (currentScrollX > -1 && currentScrollX != getScrollX()) {
            scrollTo(owner.lastPosition, 0);
        }
    }
}
