/*
 * Forwards a view's touch, drag and pinch input to native code under nativeHandle, always with 0
 * as the first argument. view must be set before the first pointer goes down, because
 * onPointerDown uses its parent.
 */
package com.rensalix.component;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.rensalix.lib.XMSG_DEF;

public final class TouchEventListener implements TouchListener {

  public long nativeHandle;
  public View view;
  public float totalDx;
  public float totalDy;

  @Override
  public void onTouch(MotionEvent e) {
    // Coordinates are truncated to whole pixels.
    long x = (long) e.getX();
    long y = (long) e.getY();
    switch (e.getAction()) {
      case MotionEvent.ACTION_DOWN:
        NdkTool.Ndk_SendEvent(0, nativeHandle, 0, XMSG_DEF.XM_LBUTTONDOWN, x, y, 0, null);
        break;
      case MotionEvent.ACTION_UP:
        NdkTool.Ndk_SendEvent(0, nativeHandle, 0, XMSG_DEF.XM_LBUTTONUP, x, y, 0, null);
        break;
      case MotionEvent.ACTION_MOVE:
        NdkTool.Ndk_SendEvent(0, nativeHandle, 0, XMSG_DEF.XM_MOUSEMOVE, x, y, 0, null);
        break;
      // Cancel, pointer down and pointer up actions send nothing.
      default:
        break;
    }
  }

  @Override
  public void onScroll(float dx, float dy) {
    // The event carries running totals, not the step, and nothing in this class resets them. Steps
    // of 3 and then 4 send 3 and then 7.
    totalDx += dx;
    totalDy += dy;
    NdkTool.Ndk_SendEvent(0, nativeHandle, 0, XMSG_DEF.XM_DRAG, (int) totalDx, (int) totalDy, 0, null);
  }

  @Override
  public void resetTouch() {}

  @Override
  public void onPointerDown(int count, PointF pos, float firstDist) {
    NdkTool.Ndk_SendEvent(0, nativeHandle, 0, XMSG_DEF.XM_SCALE_STATE, XMSG_DEF.SCALE_STATE_radius, (int) firstDist, 0, null);
    NdkTool.Ndk_SendEvent(0, nativeHandle, 0, XMSG_DEF.XM_SCALE_STATE, count, (int) pos.x, (int) pos.y, null);
    // When the first pointer goes down, the parent is stopped from intercepting the touch, so the
    // gesture stays with this view.
    if (count == 1) view.getParent().requestDisallowInterceptTouchEvent(true);
  }

  @Override
  public void onScale(float scaleFactor, PointF center, float firstDist) {
    NdkTool.Ndk_SendEvent(0, nativeHandle, 0, XMSG_DEF.XM_SCALE_STATE, XMSG_DEF.SCALE_STATE_radius, (int) firstDist, 0, null);
    // Range 0.001 to 1000, sent as a fixed-point integer scaled by FLOAT_BASE_scale.
    float clamped = Math.max(0.001f, Math.min(scaleFactor, 1000.0f));
    NdkTool.Ndk_SendEvent(0, nativeHandle, 0, XMSG_DEF.XM_SCALE,
      (int) (clamped * XMSG_DEF.FLOAT_BASE_scale), (int) center.x, (int) center.y, null);
  }
}
