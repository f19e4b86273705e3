package com.player.component;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Shared TextWatcher. Mode 0 is an EditTextComponent, mode 1 a SearchView, and any other mode a
 * TextInputLayout that is handled only after the change.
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
                EditTextComponent comp = (EditTextComponent) view;
                // While comp.updating is true, edits are not forwarded to the native side.
                if(!comp.updating)
                    comp.notifyTextChanged();
            }
            break;
            case 1:{
                SearchView searchView = (SearchView) view;

                searchView.f0 = searchView.w.getText();
                boolean hasText = !TextUtils.isEmpty(searchView.f0);
                searchView.v(hasText);
                // D becomes visible and B gone only when e0 is set, U is not, and the text is
                // empty. Otherwise D is gone and B keeps its visibility.
                int vis = View.GONE;
                if (searchView.e0 && !searchView.U && !hasText) {
                    searchView.B.setVisibility(View.GONE);
                    vis = View.VISIBLE;
                }
                searchView.D.setVisibility(vis);
                searchView.r();
                searchView.u();

                s.toString();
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
            case 1:
                break;
            default:{
                TextInputLayout layout = (TextInputLayout) view;
                // Update the label visibility with no animation
                layout.t(!layout.E0, false);

                if (layout.r) {
                    layout.n(s);
                }

                if (layout.z) {
                    layout.u(s);
                }

            }
            break;
        }
    }
}
