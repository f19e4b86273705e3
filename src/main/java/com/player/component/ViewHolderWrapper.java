package com.player.component;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Adds nothing to RecyclerView.ViewHolder; it only gives row views a concrete holder type.
 */
public final class ViewHolderWrapper extends ViewHolder {
    public ViewHolderWrapper(View itemView) {
        super(itemView);
    }
}
