/*
 * A touch listener with two modes. Mode 0 records an InvalidatableView's tab strip scroll position
 * when a touch ends, then posts a delayed runnable. Other modes arm and cancel a popup's dismiss
 * task. Every branch returns false, so the view's own touch handling still runs.
 */
package com.rensalix.component;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import popup.DismissTask;
import popup.PopupHolder;

public final class TouchListenerAdapter implements View.OnTouchListener {
    public final int mode;
    public final Object target;

    public TouchListenerAdapter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                InvalidatableView invalidatableView = (InvalidatableView) this.target;
                if (motionEvent.getAction() != 1) {
                    return false;
                }
                // selectedIndex is the value ScrollRestoringView snaps to; here it becomes the
                // strip's x offset when the finger lifts, and the runnable follows 200 ms later.
                invalidatableView.selectedIndex = invalidatableView.tabLayout.getScrollX();
                invalidatableView.postDelayed(new androidx.activity.k_2(this, 15), 200L);
                return false;
            default:
                PopupHolder popupHolder = (PopupHolder) this.target;
                DismissTask dismissTask = popupHolder.dismissTask;
                Handler handler = popupHolder.handler;
                PopupWindow popupWindow = popupHolder.popupWindow;
                int action = motionEvent.getAction();
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                // A press inside the popup's bounds (0 <= x < width, 0 <= y < height) while it is
                // showing schedules the dismiss task for 250 ms later. A release removes it, so
                // only a press held for 250 ms lets it run.
                if (action == 0 && popupWindow != null && popupWindow.isShowing() && x >= 0 && x < popupWindow.getWidth() && y >= 0 && y < popupWindow.getHeight()) {
                    handler.postDelayed(dismissTask, 250L);
                    return false;
                }
                if (action != 1) {
                    return false;
                }
                handler.removeCallbacks(dismissTask);
                return false;
        }
    }
}
