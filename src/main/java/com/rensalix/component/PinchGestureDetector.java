/*
 * Turns a MotionEvent stream into pan, pinch and pass-through calls on a TouchListener. mode is 0
 * when idle, 1 for a one-finger pan and 2 for a pinch. Down starts a pan, a second pointer starts
 * a pinch, lifting back to one finger resumes the pan from that finger, and up resets. Events not
 * marked processed, meaning down, up and non-pinch moves, also reach onTouch.
 */
package com.rensalix.component;

import android.graphics.PointF;
import android.view.MotionEvent;

public final class PinchGestureDetector {
	public TouchListener listener;
	public int pointerCount;
	public float lastX;
	public float lastY;
	public int mode;
	public float initialSpacing;

	/** Calculate the spacing between two fingers */
	public static float getPointerSpacing(MotionEvent event) {
		if (event.getPointerCount() >= 2) {
			float x = event.getX(1) - event.getX(0);
			float y = event.getY(1) - event.getY(0);
			return (float)Math.sqrt(x * x + y * y);
		}
		// With fewer than two pointers the result is 1, which keeps later division by it finite.
		return 1f;
	}

	/** Calculate the midpoint of two fingers. */
	public static PointF getPointerMidpoint(MotionEvent event) {
		if (event.getPointerCount() >= 2) {
			float x = (event.getX(0) + event.getX(1)) / 2;
			float y = (event.getY(0) + event.getY(1)) / 2;
			return new PointF(x, y);
		}
		return new PointF(0f, 0f);
	}

	public static PinchGestureDetector create(TouchListener listener) {
		PinchGestureDetector instance=new PinchGestureDetector();
		instance.mode = 0;
		PointF startPoint = new PointF();
		PointF endPoint = new PointF();
		instance.listener = listener;
		return instance;
	}

	@SuppressWarnings("UnusedReturnValue")
	public final boolean handleTouch(MotionEvent event) {

		boolean processed = false;
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
			// ACTION_DOWN is only the indication of first touched point,
			// ACTION_POINTER_DOWN performs the gestures like combo-touch.
			case MotionEvent.ACTION_DOWN: {
				pointerCount = 1;
				mode = 1;
				this.lastX = event.getX();
				this.lastY = event.getY();
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN: {
				pointerCount = event.getPointerCount();
				initialSpacing = getPointerSpacing(event);
				PointF mid = getPointerMidpoint(event);
				// The radius is half the finger spacing; fingers 200 px apart give r = 100.
				listener.onPointerDown(1, mid, initialSpacing / 2);
				mode = 2;
				processed = true;
				break;
			}
			// ACTION_POINTER_UP shall be done before ACTION_UP does
			case MotionEvent.ACTION_POINTER_UP: {
				// getPointerCount still includes the lifting finger, hence the minus one. With
				// three fingers and one lifting, 2 remain and the pinch restarts from the new
				// spacing.
				pointerCount = event.getPointerCount() - 1;
				if (pointerCount > 1) {
					initialSpacing = getPointerSpacing(event);
					listener.onPointerDown(1, getPointerMidpoint(event), initialSpacing / 2);
				} else {
					mode = 1;
					// Report the position of the finger that stays down
					int actionIndex = event.getActionIndex();
					int remaining;
					// Only two pointers reach this branch, so the lifted index is 0 or 1 and the
					// other index is the finger that stays.
					if (actionIndex == 0) remaining = 1;
					else if (actionIndex == 1) remaining = 0;
					else remaining = -1;
					if (remaining != -1) {
						lastX = event.getX(remaining);
						lastY = event.getY(remaining);
						listener.onPointerDown(3, new PointF(lastX, lastY), 0f);
					}
				}
				processed = true;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (mode == 1) {
					// Pan by one finger
					float nowX = event.getX();
					float nowY = event.getY();
					// Deltas are taken from the previous move, not the gesture start; x going from
					// 100 to 112 gives dx 12.
					listener.onScroll(nowX - lastX, nowY - lastY);
					lastX = nowX;
					lastY = nowY;
				} else if (mode == 2) {
					// Handle the zoom gesture here.
					float nowSpacing = getPointerSpacing(event);
					// At 10 px or less no scale is reported, but the move still counts as
					// processed. Scale is relative to the spacing at pinch start; 100 growing to
					// 150 px gives 1.5.
					if (nowSpacing > 10f) {
						float scale = nowSpacing / initialSpacing;
						PointF mid = getPointerMidpoint(event);
						listener.onScale(scale, mid, nowSpacing / 2);
					}
					processed = true;
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				pointerCount = 0;
				mode = 0;
				break;
			}
		}
		if (!processed) listener.onTouch(event);
		return processed;
	}
}
