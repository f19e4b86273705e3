package com.rensalix.component;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Fed by PinchGestureDetector. onPointerDown gets phase = 1 for a pinch start or change, and 3 for the
 * finger left after a pinch.
 */
public interface TouchListener {
	void onTouch(MotionEvent event);
	/** Handle the pan operation. dx = left/right, dy = up/down */
	void onScroll(float dx, float dy);
	/** Report a finger going down or up, with a point and a radius. */
	void onPointerDown(int phase, PointF mid, float r);
	/** Handle the zoom operation. */
	void onScale(float scale, PointF mid, float r);
	void resetTouch();
}
