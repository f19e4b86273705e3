package com.player.component;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerSpacingDecoration extends RecyclerView.ItemDecoration {

    public final myRecyclerView recyclerView;
    public RecyclerSpacingDecoration(myRecyclerView recyclerView){
        this.recyclerView = recyclerView;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets bottom spacing equal to dividerHeight. The other three sides are zero.
        outRect.set(0, 0, 0, recyclerView.dividerHeight);
    }
}
