package com.player.component;

import android.view.View;

/**
 * Adds only a public constructor to list.ViewHolderBase.
 */
public final class ListViewHolder extends list.ViewHolderBase {

    public ListViewHolder(View itemView) {
        super(itemView);
    }

}
