package com.player.component;

import android.graphics.Rect;
import android.view.View;

public final class RecyclerSpacingDecoration extends j1.g0_2 {

    public final myRecyclerView recyclerView;
    public RecyclerSpacingDecoration(myRecyclerView recyclerView){
        this.recyclerView = recyclerView;
    }

    @Override
    public final void a(Rect outRect, View view) {
        // Every item gets bottom spacing equal to scrollRangeMax. The other three sides are zero.
        outRect.set(0, 0, 0, recyclerView.scrollRangeMax);
    }
}
