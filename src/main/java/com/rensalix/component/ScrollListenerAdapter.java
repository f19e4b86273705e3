/*
 * Turns tab selection events into pager item selection.
 */
package com.rensalix.component;

import android.view.ViewGroup;

import pager.ItemListener;
import tabs.ScrollEvent;
import tabs.ScrollListener;

public final class ScrollListenerAdapter implements ScrollListener {
    public final ViewGroup container;
    public final int kind;

    public ScrollListenerAdapter(ViewGroup container, int kind) {
        this.kind = kind;
        this.container = container;
    }

    @Override
    public final void onSelected(ScrollEvent scrollEvent) {
        switch (this.kind) {
            case 0:
                InvalidatableView invalidatableView = (InvalidatableView) this.container;
                // The selection is dropped while the pager's scroll state is non-zero; otherwise
                // it is made with false.
                if (invalidatableView.viewPager.getScrollState() != 0) {
                    return;
                }
                invalidatableView.viewPager.selectItem(scrollEvent.position, false);
                return;
            // Any other kind treats the container as an ItemListener and selects with true.
            default:
                ((ItemListener) this.container).selectItem(scrollEvent.position, true);
                return;
        }
    }
}
