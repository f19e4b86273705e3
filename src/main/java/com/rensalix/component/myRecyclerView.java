/*
 * Binds a RecyclerView to a native list component: resetAdapter fetches item height and count,
 * rebuilds the ListAdapter and restores the scroll offset, while T forwards scroll states as
 * XM_ListCtrl_State. computeVerticalScrollOffset estimates the offset from the first child's top
 * and an item height taken from pageSize. onTouchEvent counts multi-finger gestures to turn
 * scrolling and, in viewPagerMode 1, an enclosing ItemListener's input on and off. On detach,
 * unless recycling is disabled, the handle is released and all adapter views are recycled.
 */
package com.rensalix.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.ChildScroller;
import com.rensalix.lib.xvmCompFunc;

import java.util.ArrayList;

import pager.ItemListener;

public class myRecyclerView extends RecyclerView implements xvmCompFunc, ChildScroller {
    public long componentHandle;
    public ListAdapter adapter;
    public boolean disableRecycler; //!! : chkDisableRecycler 경유

    public View contentView;
    /**
     * Filled in resetAdapter. A non-negative pageSize keeps the usual item height in its low 16
     * bits and, when non-zero, the last item's height in the high 16 bits; a negative value is
     * used as the height directly.
     */
    public int itemCount, pageSize;
    public myNestedScrollView nestedParent;
    public LinearLayoutManager layoutManager;
    public int viewPagerMode;
    public InputHandler touchHelper;
    public boolean scrollingEnabled = true;
    public boolean pageScrollEnabled;
    public final boolean interceptEnabled = true;
    /**
     * Counts pointer-downs that disabled ViewPager input; action 1 resets it to 0.
     */
    public int pointerCount;
    /**
     * -1 means none; otherwise resetAdapter restores this offset instead of measuring one.
     */
    public int pendingOffset = -1;
    public boolean pendingScroll;
    public int itemSpacing;

    public myRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, com.wordinterpret.dictionary.R.attr.nestedScrollViewStyle);
    }

    // 스크롤 상태 변경 통지
    @Override
    public final void T(int newState) {
        int state = 0;
        this.pendingOffset = -1;
        if (newState == 0) {
            state = 0;
        } else if (newState == 1) {
            state = 1;
        } else if (newState == 2) {
            state = 2;
        }
        NdkTool.Ndk_SendEvent(this.componentHandle, 0, 0, XMSG_DEF.XM_ListCtrl_State, state, 0, 0, null);
    }

    /**
     * The child only receives the params and is stored in contentView; it is not attached to the
     * RecyclerView.
     */
    @Override
    public final void addView(View child, ViewGroup.LayoutParams params) {
        child.setLayoutParams(params);
        this.contentView = child;
    }

    /**
     * The offset is minus the first child's top plus J0() times an item height. With pageSize (48
     * << 16) | 100, itemCount 20, J0() 5 and top -30: 30 + 5 * 100 = 530; at 19 the height would
     * be 48. A height of 0 or less falls back to the owner's first child height, or 40 without
     * one.
     */
    @Override
    public final int computeVerticalScrollOffset() {
        ListAdapter adapter = this.adapter;
        if (adapter != null) {
            View child = getChildAt(0);
            if (child != null) {
                int position = child.getTop();
                LinearLayoutManager layoutManager = this.layoutManager;
                int firstItemPosition = layoutManager.J0();
                int offset = 0 - position;
                ListAdapter back_adapter = this.adapter;
                int lookupPosition = firstItemPosition < 0 ? 0 : firstItemPosition;
                myRecyclerView recyclerView = (myRecyclerView) back_adapter.owner;
                int pageSize = recyclerView.pageSize;
                int itemHeight;
                if (pageSize >= 0) {
                    if (lookupPosition >= recyclerView.itemCount - 1) {
                        int val = pageSize >> 16;
                        if (val != 0) {
                            itemHeight = val;
                        } else {
                            itemHeight = pageSize & 65535;
                        }
                    } else {
                        itemHeight = pageSize & 65535;
                    }
                } else {
                    itemHeight = pageSize;
                }
                if (itemHeight <= 0) {
                    View child2 = recyclerView.getChildAt(0);
                    if (child2 != null) {
                        itemHeight = child2.getHeight();
                    } else {
                        itemHeight = 40;
                    }
                }
                return offset + (firstItemPosition * itemHeight);
            }
        }
        return super.computeVerticalScrollOffset();
    }

    @Override
    public long getComponent() {
        return this.componentHandle;
    }

    @Override
    public boolean getDisableRecycler() {
        return this.disableRecycler;
    }

    /**
     * Only the first matching entry leaves recycledViews; with no adapter the view is detached but
     * not recycled.
     */
    public final void removeChildView(View view) {
        super.removeView(view);
        ListAdapter adapter = this.adapter;
        if (adapter != null) {
            ArrayList arrayList = adapter.recycledViews;
            for (int index = 0; index < arrayList.size(); index++) {
                if (((View) arrayList.get(index)).equals(view)) {
                    arrayList.remove(index);
                    break;
                }
            }
            if (view instanceof xvmCompFunc) {
                ((xvmCompFunc) view).recycler();
            }
            this.adapter.a.b();
            return;
        }
    }

    /**
     * Order matters: the offset is taken before the adapter changes, and pageSize and itemCount
     * are refreshed before the new adapter so the final computeVerticalScrollOffset uses them. The
     * closing scrollBy moves by saved minus new offset, e.g. saved 530 and new 0 scrolls by 530.
     */
    public final void resetAdapter() {
        int computeVerticalScrollOffset;
        int offset = this.pendingOffset;
        if (offset != -1) {
            computeVerticalScrollOffset = offset;
        } else {
            computeVerticalScrollOffset = computeVerticalScrollOffset();
        }
        if (computeVerticalScrollOffset < 0) {
            computeVerticalScrollOffset = 0;
        }
        this.pageSize = (int) NdkTool.Ndk_SendEvent(this.componentHandle, 0, 0, XMSG_DEF.XM_ListCtrl_State, XMSG_DEF.ListCtrl_State_GetItemHeight, 0, 0, null);
        this.itemCount = (int) NdkTool.Ndk_SendEvent(this.componentHandle, 0, 0, XMSG_DEF.XM_ListCtrl_State, XMSG_DEF.ListCtrl_State_GetItemCount, 0, 0, null);
        ListAdapter listAdapter = this.adapter;
        if (listAdapter != null) {
            listAdapter.recycleAll();
        }
        NdkTool.Ndk_SendEvent(this.componentHandle, 0, 0, XMSG_DEF.XM_DESTROY, 1, 0, 0, null);
        ListAdapter myadapter = new ListAdapter(this);
        this.adapter = myadapter;
        setAdapter(myadapter);
        this.adapter.a.b();
        if (computeVerticalScrollOffset < 0) {
            computeVerticalScrollOffset = 0;
        }
        scrollBy(0, computeVerticalScrollOffset - computeVerticalScrollOffset());
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!NdkTool.chkDisableRecycler(this)) {
            recycler();
        }
    }

    /**
     * At each down the enclosing nestedParent stops intercepting, so it leaves this gesture to the
     * list; interceptEnabled is final true, so RecyclerView's own decision always applies.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.nestedParent != null && (motionEvent.getAction() & 0xFF) == 0) {
            this.nestedParent.interceptEnabled = false;
        }

        boolean result = false;
        if (this.interceptEnabled) {
            result = super.onInterceptTouchEvent(motionEvent);
        }
        return result;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        NdkTool.Ndk_SendEvent(this.componentHandle, 0, 0, XMSG_DEF.XM_SIZE, w, h, 0, null);
    }

    /**
     * A pointer-down leaving more than one pointer increments pointerCount and disables ViewPager
     * input, a pointer-up back to one decrements and re-enables, and action 1 resets and
     * re-enables. Move events are consumed unscrolled while scrollingEnabled is false or two or
     * more pointers are down.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            return false;
        }
        InputHandler gestureHandler = this.touchHelper;
        if (gestureHandler != null) {
            gestureHandler.handleTouch(motionEvent);
            int touchCount = gestureHandler.pointerCount;
            int action = motionEvent.getAction() & 255;
            if (action == 1) {
                if (this.pointerCount != 0) {
                    this.pointerCount = 0;
                    setEnabled_ViewPagerScrolling(true);
                }
            } else if (action == 2) {
                if (!this.scrollingEnabled || touchCount >= 2) {
                    return true;
                }
            } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                if (touchCount > 1) {
                    this.pointerCount++;
                    setEnabled_ViewPagerScrolling(false);
                }
            } else if (action == MotionEvent.ACTION_POINTER_UP && touchCount == 1) {
                this.pointerCount--;
                setEnabled_ViewPagerScrolling(true);
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * releaseComponent also recycles all adapter views and drops the adapter before XM_DESTROY is
     * sent.
     */
    @Override
    public final void recycler() {
        NdkTool.Ndk_SendEvent(releaseComponent(), 0, 0, XMSG_DEF.XM_DESTROY, 0, 0, 0, null);
    }

    @Override
    public final long releaseComponent() {
        long componentHandle = this.componentHandle;
        this.componentHandle = 0;
        ListAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.recycleAll();
            this.adapter = null;
        }
        return componentHandle;
    }

    /**
     * touchHelper must be non-null; the reset reaches its listener only when its mode is non-zero.
     */
    @Override
    public final void resetTouch() {
        InputHandler gestureHandler = this.touchHelper;
        if (gestureHandler.mode != 0) {
            gestureHandler.mode = 0;
            gestureHandler.pointerCount = 0;
            gestureHandler.listener.resetTouch();
        }
    }

    @Override
    public void setDisableRecycler(boolean disable) {
        this.disableRecycler = disable;
    }

    /**
     * Applies the setting to the nearest ItemListener ancestor only; the walk stops at the first
     * parent that is not a View.
     */
    public void setEnabled_ViewPagerScrolling(boolean enabled) {
        if (this.viewPagerMode == 1) {
            ViewParent parent = getParent();
            while (parent instanceof View) {
                View view = (View) parent;
                if (view instanceof ItemListener) {
                    ((ItemListener) view).setUserInputEnabled(enabled);
                    return;
                } else {
                    parent = view.getParent();
                }
            }
        }
    }

    /**
     * Disabling also makes onTouchEvent consume move events without scrolling.
     */
    public void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
        setEnabled_ViewPagerScrolling(enabled);
    }
}
