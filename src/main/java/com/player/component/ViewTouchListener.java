package com.player.component;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import popup.DropDownListPopup;
import popup.ResizeRunnable;

/**
 * kind 0 expects a TabPagerComponent as target. Every other kind expects a DropDownListPopup.
 */
public final class ViewTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public ViewTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0 -> {
                // Remember the tab strip position on release and restore it shortly after.
                final TabPagerComponent tabPagerComponent = (TabPagerComponent) target;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // This stores the tab strip's scroll X on release; ScrollSyncView pins
                    // scrolling to it while it is above -1. The posted runnable runs 200 ms later.
                    tabPagerComponent.lastPosition = tabPagerComponent.
                            tabLayout.getScrollX();
                    tabPagerComponent.postDelayed(new androidx.activity.k_2(this, 14), 200L);
                }
            }
            default -> {
                DropDownListPopup listPopup = (DropDownListPopup) target;

                final ResizeRunnable cb = listPopup.resizeRunnable;
                final Handler handler = listPopup.handler;
                final PopupWindow mPopup = listPopup.popupWindow;
                final int msg = event.getAction();
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                // Only a press inside the popup's bounds, with 0 <= x < width and 0 <= y < height,
                // schedules cb after 250 ms. Release cancels it, so cb fires only for a press held
                // at least 250 ms.
                if (msg == MotionEvent.ACTION_DOWN
                        && mPopup != null
                        && mPopup.isShowing()
                        && x >= 0 && x < mPopup.getWidth()
                        && y >= 0 && y < mPopup.getHeight()) {
                    handler.postDelayed(cb, 250L);
                } else if (msg == MotionEvent.ACTION_UP) {
                    handler.removeCallbacks(cb);
                }
            }
        }
        // Returning false lets the view handle the touch as usual.
        return false;
    }
}
