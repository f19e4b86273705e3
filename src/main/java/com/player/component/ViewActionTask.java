/*
 * A Runnable that performs one deferred action on a view, chosen by type. Types 0 and 1 re-run
 * layout through two different NdkTool relayout helpers, and any other value shows the soft
 * keyboard for the view.
 */
package com.player.component;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class ViewActionTask implements Runnable {
    public final View view;
    public final int type;

    public ViewActionTask(View target, int kind) {
        type = kind;
        view = target;
    }

    /***********************************************************************
     *                        callback function
     ***********************************************************************/
    @Override
    public final void run() {
        switch (type) {
            case 0:
                NdkTool.relayoutFromSetLayoutParams(view);
                break;
            case 1:
                NdkTool.relayoutFromSetLayoutParamsInternal(view);
                break;
            default:
                // Any type other than 0 or 1 lands here, and flag 0 asks for the keyboard without
                // SHOW_IMPLICIT or SHOW_FORCED.
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
                break;
        }
    }
}
