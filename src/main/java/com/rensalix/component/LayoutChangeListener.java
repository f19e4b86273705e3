/*
 * One layout-change listener whose action depends on kind. Kind 0 resets an NdkActivity's
 * screenSize, and kinds other than 0 and 1 realign a SearchView's suggestion dropdown with its
 * anchor view whenever a layout pass reaches them. target is an Object cast per kind, so it must
 * match the kind it was built with.
 */
package com.rensalix.component;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.wordinterpret.dictionary.R;

import n.e4_2;

/** OnLayoutChangeListener */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    /** constructor */
    public LayoutChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            // The new Point is (0, 0) on every layout pass.
            case 0: ((NdkActivity) target).screenSize = new Point(); break;
            
            case 1:
                throw null;
            
            default: {
                SearchView searchView = (SearchView) target;
                AutoCompleteTextView searchSrcTextView = searchView.w;

                View anchorView = searchView.E;
                // Skipped until the anchor is wider than 1 pixel, leaving the dropdown untouched.
                if (anchorView.getWidth() > 1) {
                    Resources res = searchView.getContext().getResources();
                    int dropdownPadding = searchView.y.getPaddingLeft();
                    int iconOffset = 0;
                    if (searchView.T) {
                        int iconWidth = res.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width);
                        iconOffset = iconWidth + res.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left);
                    }
                    Rect dropDownBackgroundPadding = new Rect();
                    searchSrcTextView.getDropDownBackground().getPadding(dropDownBackgroundPadding);
                    // When e4_2.a is true the offset is just minus the left background padding.
                    // Otherwise, for example, with background padding left 8 and right 8,
                    // dropdownPadding 16, no icon and an anchor of 300, the offset is 16 - 8 = 8
                    // and the width is 300 + 8 + 8 + 0 - 16 = 300.
                    searchSrcTextView.setDropDownHorizontalOffset((e4_2.a(searchView)) ? -dropDownBackgroundPadding.left : dropdownPadding - (dropDownBackgroundPadding.left + iconOffset));
                    searchSrcTextView.setDropDownWidth(anchorView.getWidth() + dropDownBackgroundPadding.left + dropDownBackgroundPadding.right + iconOffset - dropdownPadding);
                }
                break;
            }
        }
    }
}
