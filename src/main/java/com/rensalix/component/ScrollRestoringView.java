/*
 * A horizontal scroll view that snaps back to its owner's selectedIndex, used as an x offset,
 * after every scroll change while that value is 0 or more.
 */
package com.rensalix.component;

import tabs.ScrollViewBase;

public final class ScrollRestoringView extends ScrollViewBase {
    public final InvalidatableView owner;

    public ScrollRestoringView(InvalidatableView invalidatableView, ComponentContext componentContext) {
        super(componentContext);
        this.owner = invalidatableView;
    }

    @Override
    public final void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        InvalidatableView invalidatableView = this.owner;
        int restoreX = invalidatableView.selectedIndex;
        // A value of -1 or less turns snapping off. The equality check ends the recursion, because
        // scrollTo triggers onScrollChanged again.
        if (restoreX <= -1 || restoreX == getScrollX()) {
            return;
        }
        scrollTo(restoreX, 0);
    }
}
