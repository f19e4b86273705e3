/*
 * A RecyclerView backed by a native list component, whose rows come from an ItemAdapter that
 * rebuildAdapter replaces. rebuildAdapter fetches the item heights and count from the native side,
 * swaps in a new adapter and scrolls back to the previous offset, which
 * computeVerticalScrollOffset estimates from those heights rather than from measured rows. Scroll
 * states, sizes and destruction are sent as native events, and in pagerMode 1 a multi-finger touch
 * or disabled scrolling turns off input on the nearest enclosing ViewPager2. On detach, unless
 * recycling is disabled, the handle is released and the adapter's views are cleared.
 */
package com.player.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensalix.lib.ChildScroller;
import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

import java.util.ArrayList;


public class myRecyclerView extends RecyclerView implements xvmCompFunc, ChildScroller {
   public long nativeHandle;
   public boolean disableRecycler;
   /**
    * Only 1 has an effect: it lets this view toggle an enclosing ViewPager2.
    */
   public int pagerMode;
   public LinearLayoutManager layoutManager;
   public MultiTouchHandler gestureTracker;
   public myNestedScrollView parentScroll;
   /**
    * When false, MOVE events are consumed before RecyclerView can scroll with them.
    */
   public boolean touchScrollingEnabled;
   public ItemAdapter adapter;
   public boolean pendingRelayout;
   /**
    * -1 means none is saved; otherwise rebuildAdapter restores this offset instead of computing
    * one, and any scroll state change resets it to -1.
    */
   public int pendingScrollOffset = -1;
   public boolean pendingReset;
   public View lastAddedView;
   /**
    * Counts extra fingers seen by onTouchEvent; it is set back to 0 on UP or CANCEL.
    */
   public int pointerDownCount;
   /**
    * Always true, so interception depends only on super.
    */
   public final boolean interceptEnabled;
   public int itemHeights;
   /**
    * Native item count, used to tell when the first visible row is the last item.
    */
   public int itemCount;
   public int dividerHeight;

   public myRecyclerView(Context context, AttributeSet attrs) {
      super(context, attrs, com.wordinterpret.dictionary.R.attr.nestedScrollViewStyle);
      this.interceptEnabled = true;
      this.touchScrollingEnabled = true;
   }

   @Override
   public final void onScrollStateChanged(int state) {
      // Any state change drops a saved offset, so the next rebuild measures the current one.
      this.pendingScrollOffset = -1;
      switch(state) {
         // RecyclerView's three states are sent as 0, 1 and 2, and any other value is sent as 0.
         case RecyclerView.SCROLL_STATE_IDLE:
            state = 0;
            break;
         case RecyclerView.SCROLL_STATE_DRAGGING:
            state = 1;
            break;
         case RecyclerView.SCROLL_STATE_SETTLING:
            state = 2;
            break;
         default:
            state = 0;
            break;
      }
      NdkTool.Ndk_SendEvent(nativeHandle, 0L, 0L, XMSG_DEF.XM_ListCtrl_State, state, 0L, 0L, null);
   }

   @Override
   public final void addView(View child, ViewGroup.LayoutParams params) {
      // The child is not attached here; it is only given its params and kept in lastAddedView.
      child.setLayoutParams(params);
      this.lastAddedView = child;
   }

   @Override
   public final int computeVerticalScrollOffset() {
      if (this.adapter != null) {
         // With no adapter or no rows laid out, the default estimate from super is used.
         View firstChild = getChildAt(0);
         if (firstChild != null) {
            int top = firstChild.getTop();
            int firstPosition = this.layoutManager.findFirstVisibleItemPosition();
            int offsetInItem = -top;
            ItemAdapter componentAdapter = this.adapter;
            int position = firstPosition;
            // Only the height lookup uses the clamped position; the product below uses
            // firstPosition as returned.
            if (position < 0) {
               position = 0;
            }

            myRecyclerView owner = (myRecyclerView)componentAdapter.owner;
            // low 16 bits: item height, high 16 bits: height of the last item
            int itemHeight = owner.itemHeights;
            // A negative itemHeights skips decoding and falls back to the first child's height,
            // or 40 when no child exists.
            if (itemHeight >= 0) {
               if (position >= owner.itemCount - 1) {
                  int lastHeight = itemHeight >> 16;
                  if (lastHeight != 0) {
                     itemHeight = lastHeight;
                  } else {
                     itemHeight &= '\uffff';
                  }
               } else {
                  itemHeight &= '\uffff';
               }
            }

            if (itemHeight <= 0) {
               View ownerChild = owner.getChildAt(0);
               itemHeight = 40;
               if (ownerChild != null) {
                  itemHeight = ownerChild.getHeight();
               }
            }

            // Example: with itemHeights = (60 << 16) | 40 and itemCount 10, first visible row 3 at
            // top -15 gives 15 + 3 * 40 = 135, while first visible row 9 uses height 60.
            return offsetInItem + firstPosition * itemHeight;
         }
      }

      return super.computeVerticalScrollOffset();
   }

   @Override
   public long getComponent() {
      return this.nativeHandle;
   }

   @Override
   public boolean getDisableRecycler() {
      return this.disableRecycler;
   }

   /**
    * Removes the first entry that equals the view from the adapter list, then recycles the view's
    * native component if it has one. notifyDataSetChanged runs last.
    */
   public final void removeItemView(View view) {
      super.removeView(view);
      if (this.adapter != null) {
         ArrayList views = this.adapter.views;

         // Only the first equal entry is removed; the break ends the loop before the shifted
         // indexes matter.
         for(int index = 0; index < views.size(); ++index) {
            if (((View)views.get(index)).equals(view)) {
               views.remove(index);
               break;
            }
         }

         // The view is recycled only when an adapter exists, after it has left the list.
         if (view instanceof xvmCompFunc) {
            ((xvmCompFunc)view).recycler();
         }

         this.adapter.notifyDataSetChanged();
      }
   }

   public final void rebuildAdapter() {
      // -1 means no saved offset, so the current one is computed from the old adapter before it is
      // replaced.
      int pending = this.pendingScrollOffset;
      int offset = pending;
      if (pending == -1) {
         offset = computeVerticalScrollOffset();
      }

      if (offset < 0) {
         offset = 0;
      }

      // Both values are fetched before the new adapter is built, because
      // computeVerticalScrollOffset decodes them.
      this.itemHeights = (int)NdkTool.Ndk_SendEvent(nativeHandle, 0L, 0L, XMSG_DEF.XM_ListCtrl_State, XMSG_DEF.ListCtrl_State_GetItemHeight, 0L, 0L, null);
      this.itemCount = (int)NdkTool.Ndk_SendEvent(nativeHandle, 0L, 0L, XMSG_DEF.XM_ListCtrl_State, XMSG_DEF.ListCtrl_State_GetItemCount, 0L, 0L, null);
      if (this.adapter != null) {
         this.adapter.clearViews();
      }

      // Sent after the old adapter's views are cleared and before the new adapter exists.
      NdkTool.Ndk_SendEvent(nativeHandle, 0L, 0L, 2, 1L, 0L, 0L, null);
      this.adapter = new ItemAdapter(this);
      this.setAdapter(this.adapter);
      this.adapter.notifyDataSetChanged();
      if (offset < 0) {
         offset = 0;
      }

      // Scrolls by the gap between the saved offset and the new adapter's estimate; a saved 300
      // against a new estimate of 0 gives scrollBy(0, 300).
      this.scrollBy(0, offset - computeVerticalScrollOffset());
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
      // On ACTION_DOWN the enclosing scroll view stops intercepting, so it cannot take this list's
      // gesture midway.
      if (parentScroll != null && (event.getAction() & MotionEvent.ACTION_MASK) == 0) {
         parentScroll.interceptEnabled = false;
      }

      return interceptEnabled && super.onInterceptTouchEvent(event);
   }

   @Override
   public final void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      NdkTool.Ndk_SendEvent(nativeHandle, 0L, 0L, XMSG_DEF.XM_SIZE, w, h, 0L, null);
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      if (!isEnabled()) {
         return false;
      } else {
         if (gestureTracker != null) {
            gestureTracker.handleTouchEvent(event);
            final int pointerCount = gestureTracker.pointerCount;
            // 5 is POINTER_DOWN, 6 POINTER_UP, 1 UP, 3 CANCEL and 2 MOVE. A second finger disables
            // the enclosing pager's input, and returning to one finger, UP or CANCEL re-enables it.
            // MOVE is consumed without scrolling while scrolling is off or two pointers are down.
            final int action = event.getAction() & 255;
            if (action != 5) {
               if (action != 6) {
                  if (action != 1 && action != 3) {
                     if (action == 2 && (!touchScrollingEnabled || pointerCount >= 2)) return true;
                  } else if (pointerDownCount != 0) {
                     pointerDownCount = 0;
                     setPagerInputEnabled(true);
                  }
               } else if (pointerCount == 1) {
                  pointerDownCount--;
                  setPagerInputEnabled(true);
               }
            } else if (pointerCount > 1) {
               pointerDownCount++;
               setPagerInputEnabled(false);
            }
         }
         // Events not consumed above still reach RecyclerView, including the multi-finger ones
         // that changed pager input.
         return super.onTouchEvent(event);
      }
   }

   @Override
   public final void recycler() {
      // The handle is cleared and the adapter's views dropped before XM_DESTROY goes out with the
      // old handle.
      NdkTool.Ndk_SendEvent(this.releaseComponent(), 0L, 0L, XMSG_DEF.XM_DESTROY, 0L, 0L, 0L, null);
   }

   @Override
   public final long releaseComponent() {
      long handle = this.nativeHandle;
      this.nativeHandle = 0L;
      // Dropping the adapter makes computeVerticalScrollOffset fall back to super and lets
      // removeItemView skip its list work.
      if (this.adapter != null) {
         this.adapter.clearViews();
         this.adapter = null;
      }

      return handle;
   }

   @Override
   public final void resetTouch() {
      // gestureTracker must already be set; the reset runs only when its mode is nonzero, and it
      // then tells the tracker's listener to reset as well.
      if (this.gestureTracker.mode != 0) {
         this.gestureTracker.mode = 0;
         this.gestureTracker.pointerCount = 0;
         this.gestureTracker.listener.resetTouch();
      }

   }

   @Override
   public void setDisableRecycler(boolean disable) {
      this.disableRecycler = disable;
   }

   public void setPagerInputEnabled(boolean enabled) {
      // Only in pagerMode 1. Walks up to the first ViewPager2 and stops at the first
      // parent that is not a View.
      if (pagerMode == 1) {
         ViewParent parent = getParent();
         do {
            if (!(parent instanceof View)) {
               return;
            }
            View view = (View) parent;
            if (view instanceof androidx.viewpager2.widget.ViewPager2) {
               ((androidx.viewpager2.widget.ViewPager2)view).setUserInputEnabled(enabled);
               return;
            }
            parent = view.getParent();
         } while (true);
      }
   }

   public void setScrollingEnabled(boolean enabled) {
      this.touchScrollingEnabled = enabled;
      // Pager input follows the same flag, though only pagerMode 1 acts on it.
      this.setPagerInputEnabled(enabled);
   }
}
