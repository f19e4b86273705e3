/*
 * Turns raw touch events into drag and pinch callbacks on a TouchListener. mode is 0 when idle, 1
 * while one finger drags and 2 while two pinch; lastX and lastY hold the last drag point, and
 * startSpan holds the finger distance when the pinch began. The listener must be set, as create
 * does, before handleTouchEvent runs, because every path calls it. The result is true when the
 * event was taken as a multi-touch gesture and false after it was handed to onTouchEvent.
 */
package com.player.component;

import android.graphics.PointF;
import android.view.MotionEvent;

public final class MultiTouchHandler {
    public int mode;
    public int pointerCount;
    public float lastX;
    public float lastY;
    public float startSpan;

    public TouchListener listener;

    /**
     * Distance between pointers 0 and 1: (0,0) and (30,40) give 50. With one pointer it returns 1
     * instead.
     */
    public static float calculateSpacing(MotionEvent event) {
        int count = event.getPointerCount();
        if (count < 2) {
            return 1.0f;
        }
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }
    /**
     * Midpoint of pointers 0 and 1, e.g. (15,20) for the same pair, and (0,0) with one pointer.
     */
    public static PointF calculateMidpoint(MotionEvent event) {
        int count = event.getPointerCount();
        if (count < 2) {
            return new PointF(0, 0);
        }
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        return new PointF(x, y);
    }

    public static MultiTouchHandler create(TouchListener listener) {
        MultiTouchHandler instance = new MultiTouchHandler();
        instance.mode = 0;
        instance.listener = listener;
        return instance;
    }

    public final boolean handleTouchEvent(MotionEvent event) {
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
            // The event still counts the pointer going up, hence the minus one. With more than one
            // pointer left, the pinch restarts from the current span.
            pointerCount = event.getPointerCount() - 1;
            if (pointerCount > 1) {
                startSpan = calculateSpacing(event);
                PointF midpoint = calculateMidpoint(event);
                listener.onPointerChange(1, midpoint, startSpan / 2.0f);
                return true;
            } else {
                // Dropping to one finger means dragging again. The remaining pointer is index 1
                // when index 0 lifted, and the reverse; lastX and lastY jump to it so the next
                // move gives no sudden delta.
                mode = 1;
                int actionIndex = event.getActionIndex();
                int activePointerId = -1;
                if (actionIndex == 0) {
                    activePointerId = 1;
                } else if (actionIndex == 1) {
                    activePointerId = 0;
                }
                if (activePointerId != -1) {
                    PointF point = new PointF(event.getX(activePointerId), event.getY(activePointerId));
                    lastX = point.x;
                    lastY = point.y;
                    listener.onPointerChange(3, point, 0.0f);
                }
                return true;
            }
        } else {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    pointerCount = 1;
                    this.mode = 1;
                    this.lastX = event.getX();
                    this.lastY = event.getY();
                    listener.onTouchEvent(event);
                    return false;
                case MotionEvent.ACTION_UP:
                    pointerCount = 0;
                    this.mode = 0;
                    listener.onTouchEvent(event);
                    return false;
                case MotionEvent.ACTION_POINTER_DOWN:
                    pointerCount = event.getPointerCount();
                    this.startSpan = calculateSpacing(event);
                    PointF midpoint = calculateMidpoint(event);
                    // Callbacks get half the span as their spacing value, here and in onScale.
                    listener.onPointerChange(1, midpoint, startSpan / 2.0f);
                    this.mode = 2;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == 1) {
                        float x = event.getX();
                        float y = event.getY();
                        listener.onScroll(x - this.lastX, y - this.lastY);
                        this.lastX = x;
                        this.lastY = y;
                    } else if (mode == 2) {
                        float newSpan = calculateSpacing(event);
                        // Spans of 10 px or less give no scale. Otherwise, a start of 100 and a
                        // current span of 150 give scale 1.5 with spacing 75. Pinch moves are
                        // consumed either way.
                        if (newSpan > 10) {
                            float scale = newSpan / startSpan;
                            PointF newMidpoint = calculateMidpoint(event);
                            listener.onScale(scale, newMidpoint, newSpan / 2.0f);
                        }
                        return true;
                    }
                    listener.onTouchEvent(event);
                    return false;
                default:
                    listener.onTouchEvent(event);
                    return false;
            }
            return true;
        }
    }
}
