/*
 * A FloatingLayout touch listener whose behavior is chosen by mode. With mode 0, pinch gestures go
 * to native code as scale events on the layout's componentHandle. Any other mode resizes the
 * floating window itself. It scales the window bounds captured when the first pointer went down,
 * keeping the touched point fixed. In those modes, onPointerDown with count 1 must come before
 * onScale, because onScale reads the screenRect and touchPoint stored there. All other touch
 * callbacks do nothing.
 */
package com.rensalix.component;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.rensalix.lib.XMSG_DEF;

public final class GestureHandler implements TouchListener {

  public final FloatingLayout host;
  public final int mode;

  public GestureHandler(FloatingLayout host, int mode) {
    this.mode = mode;
    this.host = host;
  }

  private void onDragMove(float dx, float dy) {}

  private void onFlingStart(float vx, float vy) {}

  private void onTouchDown(MotionEvent e) {}

  private void onTouchUp(MotionEvent e) {}

  private void onTap() {}

  private void onLongPress() {}

  @Override
  public void onTouch(MotionEvent e) {}

  @Override
  public void onScroll(float dx, float dy) {}

  @Override
  public void resetTouch() {}

  @Override
  public void onPointerDown(int count, PointF pos, float firstDist) {
    switch (mode) {
      case 0: {
        FloatingLayout layout = host;
        // The starting pinch distance goes first, then the pointer count and position.
        NdkTool.Ndk_SendEvent(layout.componentHandle, 0, 0, XMSG_DEF.XM_SCALE_STATE, XMSG_DEF.SCALE_STATE_radius, (int) firstDist, 0, null);
        NdkTool.Ndk_SendEvent(layout.componentHandle, 0, 0, XMSG_DEF.XM_SCALE_STATE, count, (int) pos.x, (int) pos.y, null);
        break;
      }
      default:
        // Remember the window bounds and anchor point when the first pointer goes down
        if (count == 1) {
          FloatingLayout layout = host;
          // These bounds and this anchor are a snapshot from the start of the gesture. Each
          // onScale applies its factor to this snapshot, so factors do not compound.
          layout.screenRect = FloatingLayout.getRectOnScreen(layout);
          layout.touchPoint = pos;
        }
        break;
    }
  }

  @Override
  public void onScale(float scaleFactor, PointF center, float firstDist) {
    switch (mode) {
      default: {
        // The factor is limited to the range 0.01 to 100.
        float sf = Math.max(0.01f, Math.min(scaleFactor, 100.0f));
        FloatingLayout layout = host;
        Rect cur = FloatingLayout.getRectOnScreen(layout);
        center.x += cur.left;
        center.y += cur.top;
        // This is the anchor's absolute screen position, fixed for the whole gesture.
        float touchX = layout.screenRect.left + layout.touchPoint.x;
        float touchY = layout.screenRect.top + layout.touchPoint.y;
        Rect visible = layout.host.getVisibleFrame();
        int visW = visible.width();
        int visH = visible.height();
        // Example: a 200x100 snapshot at (100,300) with anchor (40,20) and sf 1.5 gives 300x150.
        // touchX is 140, so left is 140-60=80, and top is 320-30=290.
        float newW = layout.screenRect.width() * sf;
        float newH = layout.screenRect.height() * sf;
        // Below 50 by 20, cur keeps the current bounds, so the window just holds its size. Width
        // and height are each capped to the visible frame, but the position is not.
        if (newW >= 50 && newH >= 20) {
          if (newW > visW) newW = visW;
          if (newH > visH) newH = visH;
          cur.left = (int) (touchX - layout.touchPoint.x * sf);
          cur.top = (int) (touchY - layout.touchPoint.y * sf);
          cur.right = (int) (cur.left + newW);
          cur.bottom = (int) (cur.top + newH);
        }
        layout.setWindowBounds(cur.left, cur.top, cur.width(), cur.height(), true);
        break;
      }
      case 0: {
        FloatingLayout layout = host;
        NdkTool.Ndk_SendEvent(layout.componentHandle, 0, 0, XMSG_DEF.XM_SCALE_STATE, XMSG_DEF.SCALE_STATE_radius, (int) firstDist, 0, null);
        // Range 0.001 to 1000, sent as a fixed-point integer scaled by FLOAT_BASE_scale.
        float clamped = Math.max(0.001f, Math.min(scaleFactor, 1000.0f));
        NdkTool.Ndk_SendEvent(layout.componentHandle, 0, 0, XMSG_DEF.XM_SCALE,
          (int) (clamped * XMSG_DEF.FLOAT_BASE_scale), (int) center.x, (int) center.y, null);
        break;
      }
    }
  }
}
