package com.player.component;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.wordinterpret.dictionary.R;

import n.h4_2;

/**
 * One listener for three targets, chosen by mode: 0 for an NdkFormActivity, 1, and any other value
 * for a SearchView.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int mode;
    public final Object target;
    public LayoutChangeListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right,
                               int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {

        switch(mode){
            // Every layout change replaces screenSize with a new Point at (0, 0).
            case 0:
                ((NdkFormActivity)target).screenSize = new Point();
                break;
            case 1:
                throw null;
            default: {
                SearchView searchView = (SearchView) target;
                AutoCompleteTextView searchSrcTextView = searchView.w;
                View anchorView = searchView.E;
                // While the anchor is 1 pixel wide or less, the drop-down is left untouched.
                if (anchorView.getWidth() > 1) {
                    Resources res = searchView.getContext().getResources();
                    int anchorPadding = searchView.y.getPaddingLeft();
                    Rect dropDownPadding = new Rect();
                    final boolean isLayoutRtl = h4_2.a(searchView);
                    // iconOffset is zero unless T is set.
                    int iconOffset = searchView.T
                            ? res.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width) +
                            res.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left)
                            : 0;

                    // The drop down is too wide by the icon view and padding. Adjust by setting
                    // negative horizontal offset.
                    searchSrcTextView.getDropDownBackground().getPadding(dropDownPadding);
                    // Example: anchorPadding 16, drop-down left and right padding 8 each,
                    // iconOffset 40. LTR offset is 16 - 48 = -32, RTL offset is -8, and with a
                    // 300-pixel anchor the width is 300 + 8 + 8 + 40 - 16 = 340.
                    searchSrcTextView.setDropDownHorizontalOffset(isLayoutRtl ? -dropDownPadding.left
                            : anchorPadding - (dropDownPadding.left + iconOffset));
                    // Maximum possible width is the width of the anchor view plus padding to the right
                    // of the drop down and searchView close button, if existing.
                    searchSrcTextView.setDropDownWidth(
                            anchorView.getWidth() + dropDownPadding.left + dropDownPadding.right + iconOffset
                                    - anchorPadding);
                }
            }

            break;
        }
    }
}
