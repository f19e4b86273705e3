/*
 * Routes text-change callbacks by mode. In mode 0 each change notifies the EditTextComponent's
 * native side unless its updating flag is set, and every completed edit refreshes the clear icon.
 */
package com.player.component;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shared TextWatcher. Mode 0 is an EditTextComponent; other modes do nothing.
 */
public final class EditTextWatcher implements TextWatcher {

    public final int mode;
    public final View view;
    public EditTextWatcher(View view, int mode){
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch(mode){
            case 0:{
                // The cast needs view to be an EditTextComponent in mode 0. Setting updating lets
                // the component change its own text without sending it back to native.
                EditTextComponent comp = (EditTextComponent) view;
                if(!comp.updating)
                    comp.notifyTextChanged();
            }
            break;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch(mode){
            case 0:
                ((EditTextComponent) view).updateClearIcon();
                break;
        }
    }
}
