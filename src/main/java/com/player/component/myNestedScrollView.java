/*
 * A NestedScrollView that holds its children inside one vertical LinearLayout and reports size,
 * layout and scroll state to a native component. Scroll state moves through 0, 1 and 2 via
 * setScrollState: scroll changes raise it, and idleRunnable drops it back to 0 once 250 ms pass
 * with no further scroll change and no finger down. Each state change is sent to the native side
 * and copied to an enclosing myNestedScrollView. initialize must run before children are added,
 * and a nested child scroll view keeps its parent from intercepting its gestures.
 */
package com.player.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

public class myNestedScrollView extends NestedScrollView implements xvmCompFunc {
   public long nativeHandle;
   public LinearLayout container;
   public MultiTouchHandler gestureTracker;
   public boolean disableRecycler;
   public ViewGroup parentGroup;
   /**
    * Cleared by a nested child on each ACTION_DOWN, and set again here on DOWN and UP only when
    * nestedMode is 2 and there is no parentScroll.
    */
   public boolean interceptEnabled = true;
   /**
    * An enclosing scroll view whose interception this view switches off when a gesture starts.
    */
   public myNestedScrollView parentScroll;
   public boolean touching;
   /**
    * While nonzero, scroll changes neither mark scrolled nor change the state.
    */
   public int scrollBlocks;
   /**
    * True from a scroll change until idleRunnable runs; while it is set, a request for state 0 is
    * ignored.
    */
   public boolean scrolled;
   /**
    * 0 at rest, 1 scrolling, 2 scrolling with no finger down.
    */
   public int scrollState;
   public int orientation;
   public int nestedMode;
   /**
    * Clearing scrolled first is what lets the following setScrollState(0) be accepted.
    */
   public final Runnable idleRunnable = () -> { scrolled = false; setScrollState(0); };


   public myNestedScrollView(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
   }

   /**
    * width sets the container's width, and its height wraps its content.
    */
   public final void initialize(HostActivity activity, long handle, int orientation, int width, int reserved) {
      this.nativeHandle = handle;
      this.gestureTracker = MultiTouchHandler.create(new InputBitSetWrapper(this, handle));
      this.orientation = orientation;
      LinearLayout content = new LinearLayout(activity);
      this.container = content;
      content.setOrientation(1);
      this.container.setGravity(49);
      this.setHorizontalScrollBarEnabled(false);
      this.setVerticalScrollBarEnabled(true);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, -2);
      this.setDescendantFocusability(393216);
      this.setOverScrollMode(OVER_SCROLL_NEVER);
      // super.addView is used because this class's addView forwards into the container, which
      // would put the container inside itself.
      super.addView(this.container, lp);
   }

   @Override
   public final void addView(View child, ViewGroup.LayoutParams params) {
      // Children go into the container, not this view; any added before initialize are dropped.
      if (this.container != null) {
         this.container.addView(child, params);
      }
   }

   @Override
   public final boolean dispatchTouchEvent(MotionEvent event) {
      // Tracks whether a finger is down; on UP or CANCEL it asks for state 0, which is ignored
      // until idleRunnable has cleared scrolled.
      switch(event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            this.touching = true;
            break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            this.touching = false;
            this.setScrollState(0);
            break;
      }
      return super.dispatchTouchEvent(event);
   }

   @Override
   public final void onNestedPreScroll(View view, int dx, int dy, int[] consumed, int type) {
      // In nestedMode 2 this view takes a child's vertical pre-scroll first: with orientation 0 in
      // either direction it can still move, otherwise only downward (dy > 0).
      if (this.nestedMode == 2 && ((orientation == 0) ? (dy < 0 && canScrollVertically(-1)) || (dy > 0 && canScrollVertically(1)) : (dy > 0 && canScrollVertically(1))) ) {
         this.scrollBy(0, dy);
         consumed[1] = dy;
      }

      // The pre-scroll is still offered to this view's own nested parent afterwards, with the same
      // dx, dy and consumed array.
      dispatchNestedPreScroll(dx, dy, consumed, null, type);
   }

   @Override
   public long getComponent() {
      return this.nativeHandle;
   }

   @Override
   public boolean getDisableRecycler() {
      return this.disableRecycler;
   }

   @Override
   public final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      if (!NdkTool.chkDisableRecycler(this)) {
         this.recycler();
      }
   }

   @Override
   public final boolean onInterceptTouchEvent(MotionEvent event) {
      if (this.parentScroll != null) {
         // On ACTION_DOWN a nested child stops its parent scroll view from intercepting; the
         // parent's own intercept has already run and reset its flag in nestedMode 2, so the
         // child's clear holds for the rest of the gesture.
         if ((event.getAction() & MotionEvent.ACTION_MASK) == 0) {
            this.parentScroll.interceptEnabled = false;
         }
      } else if (this.nestedMode == 2) {
         switch(event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
               this.interceptEnabled = true;
               break;
            case MotionEvent.ACTION_UP:
               this.interceptEnabled = true;
         }
      }

      // super.onInterceptTouchEvent is skipped while interception is off.
      return interceptEnabled && super.onInterceptTouchEvent(event);
   }

   @Override
   public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      NdkTool.Ndk_SendEvent(this.nativeHandle, 0L, 0L, XMSG_DEF.XM_OnLayout, 0L, 0L, 0L, null);
   }

   @Override
   public final boolean onNestedPreFling(View target, float velocityX, float velocityY) {
      return dispatchNestedPreFling(velocityX, velocityY);
   }

   @Override
   public final void onScrollChanged(int l, int t, int oldl, int oldt) {
      super.onScrollChanged(l, t, oldl, oldt);
      // Example: a finger lifts during a fling, so touching is false and the state is 1, and the
      // next scroll change moves it to 2; starting from 0 with no finger down, it passes through 1
      // before reaching 2.
      if (this.scrollBlocks == 0) {
         this.scrolled = true;
         boolean settling = false;
         if (!this.touching && this.scrollState != 2) {
            settling = true;
         }

         if (this.scrollState == 0) {
            this.setScrollState(1);
         }

         if (settling) {
            this.setScrollState(2);
         }

         Runnable r = this.idleRunnable;
         this.removeCallbacks(r);
         // Each scroll change pushes the idle callback back another 250 ms.
         this.postDelayed(r, 250L);
      }
   }

   @Override
   public final void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      NdkTool.Ndk_SendEvent(this.nativeHandle, 0L, 0L, XMSG_DEF.XM_SIZE, w, h, 0L, null);
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      if (isEnabled()) {
         if (this.gestureTracker != null) {
            this.gestureTracker.handleTouchEvent(event);
            // With two or more pointers, as gestureTracker counts them, a MOVE returns false
            // without scrolling; other events still reach super.
            if (this.gestureTracker.pointerCount >= 2 && (event.getAction() & 255) == 2) {
               return false;
            }
         }

         return super.onTouchEvent(event);
      } else {
         return false;
      }
   }

   @Override
   public final void recycler() {
      // The handle is cleared before XM_DESTROY is sent with its old value, so later native events
      // from this view carry 0.
      NdkTool.Ndk_SendEvent(this.releaseComponent(), 0L, 0L, XMSG_DEF.XM_DESTROY, 0L, 0L, 0L, null);
   }

   @Override
   public final long releaseComponent() {
      long handle = this.nativeHandle;
      this.nativeHandle = 0L;
      return handle;
   }

   @Override
   public void setDisableRecycler(boolean disable) {
      this.disableRecycler = disable;
   }

   /**
    * Applies to the container and is ignored before initialize.
    */
   public void setGravity(int gravity) {
      if (this.container != null) {
         this.container.setGravity(gravity);
      }
   }

   public final void setScrollState(int state) {
      // Repeating the current state does nothing. Each accepted change updates scrollState, sends
      // XM_ScrollView_State and passes the new state to a parent myNestedScrollView.
      if (this.scrollState != state) {
         if (state == 0) {
            // 0 is accepted only when no scroll change is pending and no finger is down; while
            // scrolled is still true the call falls through and does nothing.
            if (!this.scrolled) {
               if (this.touching) {
                  return;
               }

               this.scrollState = state;
               NdkTool.Ndk_SendEvent(this.nativeHandle, 0L, 0L, XMSG_DEF.XM_ScrollView_State, state, 0L, 0L, null);
               state = this.scrollState;
               if (this.parentGroup instanceof myNestedScrollView) {
                  ((myNestedScrollView)this.parentGroup).setScrollState(state);
                  return;
               }

               return;
            }
         } else if (state == 1) {
            this.scrollState = state;
            NdkTool.Ndk_SendEvent(this.nativeHandle, 0L, 0L, XMSG_DEF.XM_ScrollView_State, state, 0L, 0L, null);
            state = this.scrollState;
            if (this.parentGroup instanceof myNestedScrollView) {
               ((myNestedScrollView)this.parentGroup).setScrollState(state);
               return;
            }

            return;
         } else if (state == 2) {
            // A jump from 0 to 2 first reports 1, so listeners see 1 before 2.
            if (this.scrollState == 0) {
               this.setScrollState(1);
            }

            this.scrollState = state;
            NdkTool.Ndk_SendEvent(this.nativeHandle, 0L, 0L, XMSG_DEF.XM_ScrollView_State, state, 0L, 0L, null);
            state = this.scrollState;
            if (this.parentGroup instanceof myNestedScrollView) {
               ((myNestedScrollView)this.parentGroup).setScrollState(state);
               return;
            }

            return;
         }
      }

   }
}
