package com.player.component;

import android.widget.ListView;

import com.rensalix.lib.ChildScroller;
import com.rensalix.lib.xvmCompFunc;

/**
 * This is an abstract ListView contract. The constructor passes a null Context to ListView.
 */
public abstract class ScrollListView extends ListView implements xvmCompFunc, ChildScroller {
    public int nestedMode;
    public myNestedScrollView nestedParent;

    public abstract void setScrollable(boolean scrollable);

    @Override
    public abstract int computeVerticalScrollOffset();

    protected ScrollListView() {
        super(null);
    }
}
