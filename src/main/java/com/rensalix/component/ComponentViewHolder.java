/*
 * Wraps the view ComponentAdapter creates in mode 0; c reads it back.
 */
package com.rensalix.component;

import android.view.View;

/** 리사이클러뷰의 항목을 표시 */
public final class ComponentViewHolder extends j1.y0_2 {
    public ComponentViewHolder(View itemView) {
        super(itemView);
    }
}
