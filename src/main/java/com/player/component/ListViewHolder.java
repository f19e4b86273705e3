package com.player.component;

import android.view.View;

/**
 * Adds only a public constructor to RecyclerView.ViewHolder.
 */
public final class ListViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public ListViewHolder(View itemView) {
        super(itemView);
    }

}
