package com.player.component;

import android.view.View;

import recycler.ViewHolderBase;

/**
 * Adds nothing to ViewHolderBase; it only gives row views a concrete holder type.
 */
public final class ViewHolderWrapper extends ViewHolderBase {
	/***********************************************************************
     *             constructor & destructor
     ***********************************************************************/    
    public ViewHolderWrapper(View itemView) {
        super(itemView);
    }
}
