/*
 * Text-change handling shared by three kinds of target, chosen by kind: 0 for an NdkEditText, 1
 * for a SearchView, and any other value for a TextInputLayout. The target is cast on each
 * callback, so a kind that does not match the target's type fails with ClassCastException.
 * beforeTextChanged does nothing. onTextChanged serves kinds 0 and 1, and afterTextChanged serves
 * kind 0 and the default.
 */
package com.rensalix.component;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.TextInputLayout;

/** TextWatcher */
public final class ComponentTextWatcher implements TextWatcher {
    public final int kind;
    public final View target;

    /** constructor */
    public ComponentTextWatcher(View target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /* ------------------------------------------------------------------------------------------ */

    private void none(Editable s) {}
    private void none(int a, int b, int c, CharSequence s) {}

    @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public final void onTextChanged(CharSequence s, int start, int count, int after) {
        switch (kind) {
            case 0: {
                // OnTextChanged
                NdkEditText ndkEditText = (NdkEditText) target;
                // While flag is true the change is not reported, though afterTextChanged still
                // updates the clear icon.
                if (!ndkEditText.flag)
                    ndkEditText.notifyTextChanged();
                break;
            }

            case 1: {
                SearchView searchView = (SearchView) target;
                // The text is stored in f0 and its emptiness passed to v. D becomes visible, and B
                // hidden, only when e0 is true, U is false and the text is empty.
                searchView.f0 = searchView.w.getText();
                boolean hasText = !TextUtils.isEmpty(searchView.f0);
                searchView.v(hasText);
                boolean z = false;
                if (searchView.e0 && !searchView.U && !hasText) {
                    z = true;
                    searchView.B.setVisibility(View.GONE);
                }
                searchView.D.setVisibility(z ? View.VISIBLE : View.GONE);
                searchView.r();
                searchView.u();
                s.toString();
                break;
            }

            default: break;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (kind) {
            case 0: {
                NdkEditText ndkEditText = (NdkEditText) target;
                ndkEditText.updateClearIcon();
                break;
            }

            case 1:
                break;

            default: {
                TextInputLayout textInputLayout = (TextInputLayout) target;
                // t receives the negation of E0; n and u run with the new text only when their
                // flags r and z are set.
                textInputLayout.t(!textInputLayout.E0, false);

                if (textInputLayout.r) textInputLayout.n(s);
                if (textInputLayout.z) textInputLayout.u(s);
                break;
            }
        }
    }
}
