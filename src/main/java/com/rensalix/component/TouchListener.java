package com.rensalix.component;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Fed by PinchGestureDetector. onPointerDown gets p = 1 for a pinch start or change, and 3 for the
 * finger left after a pinch.
 */
public interface TouchListener {
	void onTouch(MotionEvent event);
	/** Handle the pan operation. l = left/right, h = up/down */
	void onScroll(float lD, float hD);
	/** Report a finger going down or up, with a point and a radius. */
	void onPointerDown(int p, PointF mid, float r);
	/** Handle the zoom operation. */
	void onScale(float zD, PointF mid, float r);
	void resetTouch();
}
