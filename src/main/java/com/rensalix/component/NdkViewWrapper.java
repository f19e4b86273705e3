/*
 * Holds an item view by handing it straight to the j1.y0_2 constructor.
 */
package com.rensalix.component;

import android.view.View;

public final class NdkViewWrapper extends j1.y0_2 {

    public NdkViewWrapper(View itemView) {
        super(itemView);
    }
}
