package com.rensalix.component;

import android.graphics.Rect;
import android.view.View;

/** 항목 아래에 간격을 둔다. */
public final class RecyclerItemDecoration extends j1.g0_2 {
    public final myRecyclerView recyclerView;

    public RecyclerItemDecoration(myRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final void a(Rect outRect, View view) {
        // Adds only a bottom gap sized by itemSpacing. The other sides stay 0.
        outRect.set(0, 0, 0, this.recyclerView.itemSpacing);
    }
}
