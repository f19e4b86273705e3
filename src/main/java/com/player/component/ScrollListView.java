/*
 * Abstract ListView that also takes the component and child-scroller roles, leaving scroll
 * enabling and the vertical offset to subclasses.
 */
package com.player.component;

import android.content.Context;
import android.widget.ListView;

import com.rensalix.lib.ChildScroller;
import com.rensalix.lib.xvmCompFunc;

/**
 * This is an abstract ListView contract.
 */
public abstract class ScrollListView extends ListView implements xvmCompFunc, ChildScroller {
    public int nestedMode;
    public myNestedScrollView nestedParent;

    public abstract void setScrollable(boolean scrollable);

    /**
     * Redeclared public and abstract, so every subclass must supply the offset and outside callers
     * can read it.
     */
    @Override
    public abstract int computeVerticalScrollOffset();

    protected ScrollListView(Context context) {
        super(context);
    }
}
