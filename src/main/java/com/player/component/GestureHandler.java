/*
 * Turns pinch gestures on a FloatingView into either native scale events or a resize of the
 * floating window itself, chosen by mode. In mode 0, each pointer change and each scale step sends
 * the pinch radius, then the pointer state or the scale, to the owner's native component. In any
 * other mode, pointer state 1 records the window's screen rectangle and touch point, and later
 * scale steps resize the window around that point. The remaining callbacks do nothing.
 */
package com.player.component;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.rensalix.lib.XMSG_DEF;

public final class GestureHandler implements TouchListener {
   /**
    * 0 selects native forwarding; every other value selects resizing the window.
    */
   public final int mode;
   public final FloatingView owner;

   public GestureHandler(FloatingView owner, int mode) {
      this.owner = owner;
      this.mode = mode;
   }

   private final void onHoldStart(float x, float y) {
   }

   private final void onHoldEnd(float x, float y) {
   }

   private final void onTouchDown(MotionEvent event) {
   }

   private final void onTouchUp(MotionEvent event) {
   }

   private final void onSettleStart() {
   }

   private final void onSettleEnd() {
   }

   @Override
   public final void onTouchEvent(MotionEvent event) {
   }

   @Override
   public final void onScroll(float dx, float dy) {
   }

   @Override
   public final void onPointerChange(int pointerState, PointF point, float distance) {
      switch (mode) {
         case 0:
            // The radius goes first as its own XM_SCALE_STATE event, then the pointer state with
            // the point truncated to whole pixels.
            NdkTool.Ndk_SendEvent(owner.componentHandle, 0L, 0L, XMSG_DEF.XM_SCALE_STATE, XMSG_DEF.SCALE_STATE_radius, (int) distance, 0L, null);
            NdkTool.Ndk_SendEvent(owner.componentHandle, 0L, 0L, XMSG_DEF.XM_SCALE_STATE, pointerState, (int) point.x, (int) point.y, null);
            return;
         default:
            // Only state 1 captures the starting geometry; the other states leave the saved values
            // as they were.
            if (pointerState == 1) {
               FloatingView view = owner;
               view.screenRect = FloatingView.getRectOnScreen(view);
               view.touchPoint = point;
            }
      }
   }

   @Override
   public final void onScale(float scaleFactor, PointF point, float distance) {
      switch (mode) {
         case 0:
            NdkTool.Ndk_SendEvent(owner.componentHandle, 0L, 0L, XMSG_DEF.XM_SCALE_STATE, XMSG_DEF.SCALE_STATE_radius, (int) distance, 0L, null);

            // Mode 0 bounds the factor to 0.001..1000 and sends it as a fixed-point int scaled by
            // FLOAT_BASE_scale, so a factor of 5000 is sent as 1000.
            float clamped = Math.max(0.001f, Math.min(scaleFactor, 1000.0f));
            NdkTool.Ndk_SendEvent(owner.componentHandle, 0L, 0L, XMSG_DEF.XM_SCALE, (int) (clamped * XMSG_DEF.FLOAT_BASE_scale), (int) point.x, (int) point.y, null);
            return;

         default:
            // Relies on screenRect and touchPoint, which onPointerChange sets for state 1.
            clamped = Math.max(0.01f, Math.min(scaleFactor, 100.0f));
            FloatingView view = owner;
            // bounds starts as the window's current screen rectangle and doubles as the result, so
            // a rejected size leaves it unchanged.
            Rect bounds = FloatingView.getRectOnScreen(view);

            // the point is moved into screen coordinates in place
            point.x += (float) bounds.left;
            point.y += (float) bounds.top;
            // The anchor is the screen position of the touch saved at pointer state 1, and it
            // stays fixed until the next state 1, so the window grows and shrinks around it.
            float anchorX = view.screenRect.left + view.touchPoint.x;
            float anchorY = view.screenRect.top + view.touchPoint.y;

            Rect visibleBounds = view.host.getVisibleFrame();
            int visibleWidth = visibleBounds.width();
            int visibleHeight = visibleBounds.height();

            // Sizes come from the rectangle saved at pointer state 1, not from the current one,
            // times the factor bounded to 0.01..100.
            float newWidth = view.screenRect.width() * clamped;
            float newHeight = view.screenRect.height() * clamped;

            // A result under 50 wide or 20 high is dropped; otherwise each side is capped at the
            // visible frame. With a saved 300x200 and factor 0.1, the result is 30x20, which is
            // rejected, so the window keeps its size.
            if (newWidth >= 50.0f && newHeight >= 20.0f) {
               if (newWidth > visibleWidth) newWidth = visibleWidth;
               if (newHeight > visibleHeight) newHeight = visibleHeight;

               // Scales about the touch point. With anchor left 100, touchPoint.x 40 and factor 2,
               // anchorX is 140 and left becomes 140 - 80 = 60.
               bounds.left = (int) (anchorX - view.touchPoint.x * clamped);
               bounds.top = (int) (anchorY - view.touchPoint.y * clamped);
               bounds.right = (int) ((float) bounds.left + newWidth);
               bounds.bottom = (int) ((float) bounds.top + newHeight);
            }

            // The layout is applied on every scale step, including when the new size was rejected.
            view.updateWindowLayout(bounds.left, bounds.top, bounds.width(), bounds.height(), true);
      }
   }

   @Override
   public final void resetTouch() {
   }
}
