/*
 * Callbacks driven by MultiTouchHandler: raw events, drag deltas, pointer changes and pinch scale,
 * the last two with midpoint and half-span.
 */
package com.player.component;

import android.graphics.PointF;
import android.view.MotionEvent;

public interface TouchListener {
    void onTouchEvent(MotionEvent event);
    void onScroll(float dx, float dy);
    void onPointerChange(int state, PointF midpoint, float spacing);
    void onScale(float scale, PointF midpoint, float spacing);
    void resetTouch();
}
