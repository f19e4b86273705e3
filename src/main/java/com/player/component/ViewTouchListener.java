/*
 * Touch listener whose behaviour depends on kind; kind 0 briefly holds a TabPagerComponent's tab
 * strip at the scroll position it had when the finger lifted.
 */
package com.player.component;

import android.view.MotionEvent;
import android.view.View;

/**
 * kind 0 expects a TabPagerComponent as target.
 */
public final class ViewTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public ViewTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0 -> {
                // Remember the tab strip position on release and restore it shortly after.
                final TabPagerComponent tabPagerComponent = (TabPagerComponent) target;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    tabPagerComponent.lastPosition = tabPagerComponent.
                            tabLayout.getScrollX();
                    // ScrollSyncView snaps back to lastPosition while it is above -1, so the hold
                    // lasts 200 ms until this reset.
                    tabPagerComponent.postDelayed(() -> tabPagerComponent.lastPosition = -1, 200L);
                }
            }
        }
        // Always false, so the view's own touch handling still runs.
        return false;
    }
}
