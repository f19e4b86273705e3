/*
 * Holds all children in one inner LinearLayout built by initContent and reports layout, size and a
 * three-level scroll state (0, 1, 2) to a native component. initContent must run before addView,
 * since children are redirected into contentLayout and ignored while it is null. onScrollChanged
 * raises the state, setScrollState guards the return to 0 with the scrolled and touchDown flags,
 * and each accepted state is also pushed to parentView when that is another myNestedScrollView. A
 * child with parentScrollView set turns off that parent's interception at each down so the parent
 * leaves the gesture to it.
 */
package com.rensalix.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

public class myNestedScrollView extends NestedScrollView implements xvmCompFunc {
    public long componentHandle;
    public InputHandler gestureHelper;
    public LinearLayout contentLayout;
    public int scrollDirection;
    public ViewGroup parentView;
    public myNestedScrollView parentScrollView;
    /**
     * Reposted 250 ms after every counted scroll change, replacing any pending post, so it runs
     * only once scrolling has been quiet that long.
     */
    public final androidx.lifecycle.y_2 scrollIdleTask = new androidx.lifecycle.y_2(this, 2);
    /**
     * onScrollChanged ignores scrolls entirely while scrollLockCount is non-zero.
     */
    public int scrollState, scrollLockCount;
    /**
     * touchDown is set on action 0 and cleared on 1 or 3; while scrolled or touchDown is true,
     * setScrollState(0) is refused.
     */
    public boolean scrolled, touchDown;
    public boolean interceptEnabled = true;
    public boolean disableRecycler;
    public int scrollMode;

    public myNestedScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    /**
     * The two-argument overload redirects to contentLayout; initContent uses super.addView to
     * attach that layout itself.
     */
    @Override
    public final void addView(View view, ViewGroup.LayoutParams layoutParams) {
        LinearLayout linearLayout = this.contentLayout;
        if (linearLayout != null) {
            linearLayout.addView(view, layoutParams);
        }
    }

    /**
     * On action 1 or 3 the state returns to 0 only if no scroll has been recorded, since touchDown
     * is cleared just before.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action == 1 || action == 3) {
                touchDown = false;
                setScrollState(0);
            }
        } else {
            touchDown = true;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    // 중첩 스크롤 사전 처리
    @Override
    public final void f(View view, int i, int i2, int[] consumed, int i3) {
        // In scroll mode 2, direction 0 consumes any vertical delta this view can scroll.
        // Otherwise only downward (positive) deltas are consumed. The consumed amount goes in
        // consumed[1] before i(...) is called.
        if (scrollMode == 2) {
            if (scrollDirection == 0) {
                if ((i2 < 0 && canScrollVertically(-1))
                        || (i2 > 0 && canScrollVertically(1))) {
                    scrollBy(0, i2);
                    consumed[1] = i2;
                }
            } else {
                if (i2 > 0 && canScrollVertically(1)) {
                    scrollBy(0, i2);
                    consumed[1] = i2;
                }
            }
        }
        i(i, i2, i3, consumed, null);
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
     * i becomes scrollDirection and i2 the inner layout's width, with its height wrapping content;
     * gestureHelper is created here with the handle passed in, so touches before this call reach
     * no gestureHelper.
     */
    public final void initContent(ComponentContext componentContext, long handle, int i, int i2, int i3) {
        this.componentHandle = handle;
        this.gestureHelper = InputHandler.create(new ListDataObserver(this, this.componentHandle));
        this.scrollDirection = i;
        this.contentLayout = new LinearLayout(componentContext);
        this.contentLayout.setOrientation(1);
        this.contentLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i2, -2);
        setDescendantFocusability(393216);
        setOverScrollMode(2);
        super.addView(this.contentLayout, layoutParams);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!NdkTool.chkDisableRecycler(this)) {
            recycler();
        }
    }

    /**
     * Order matters: a parent sees the down first and, in scrollMode 2 without its own
     * parentScrollView, re-enables itself, then the child's down clears it for the rest of that
     * gesture; action 1 re-enables it again.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.parentScrollView != null) {
            if ((motionEvent.getAction() & 0xFF) == 0) {
                this.parentScrollView.interceptEnabled = false;
            }
        } else if (this.scrollMode == 2) {
            int action = motionEvent.getAction() & 0xFF;
            if (action == 0) {
                this.interceptEnabled = true;
            } else if (action == 1) {
                this.interceptEnabled = true;
            }
        }

        boolean result = false;
        if (this.interceptEnabled) {
            result = super.onInterceptTouchEvent(motionEvent);
        }
        return result;
    }

    /**
     * Sends XM_OnLayout without geometry on every pass, changed or not.
     */
    @Override
    public final void onLayout(boolean changed, int i, int i2, int i3, int i4) {
        super.onLayout(changed, i, i2, i3, i4);
        NdkTool.Ndk_SendEvent(this.componentHandle, 0, 0, XMSG_DEF.XM_OnLayout, 0, 0, 0, null);
    }

    @Override
    public final boolean onNestedPreFling(View view, float f, float f2) { return F.b(f, f2); }

    /**
     * A change moves state 0 to 1 and, with no finger down, on to 2: a scroll from state 0 with no
     * touch goes to 1 then 2 in one call, while a drag stays at 1.
     */
    @Override
    public final void onScrollChanged(int i, int i2, int i3, int i4) {
        super.onScrollChanged(i, i2, i3, i4);
        if (this.scrollLockCount == 0) {
            this.scrolled = true;
            boolean settle = !touchDown && this.scrollState != 2;
            if (this.scrollState == 0 ) {
                setScrollState(1);
            }
            if (settle) {
                setScrollState(2);
            }
            androidx.lifecycle.y_2 task = this.scrollIdleTask;
            removeCallbacks(task);
            postDelayed(task, 250);
        }
    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        NdkTool.Ndk_SendEvent(this.componentHandle, 0, 0, XMSG_DEF.XM_SIZE, i, i2, 0, null);
    }

    /**
     * While gestureHelper reports two or more pointers, action 2 events return false before
     * NestedScrollView sees them, so multi-finger moves do not scroll.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            return false;
        }
        InputHandler gestureHandler = this.gestureHelper;
        if (gestureHandler != null) {
            gestureHandler.handleTouch(motionEvent);
            if (gestureHandler.pointerCount >= 2) {
                if ((motionEvent.getAction() & 0xff) == 2) {
                    return false;
                }
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Sends XM_DESTROY to the handle that releaseComponent just cleared.
     */
    @Override
    public final void recycler() {
        NdkTool.Ndk_SendEvent(releaseComponent(), 0, 0, XMSG_DEF.XM_DESTROY, 0, 0, 0, null);
    }

    @Override
    public final long releaseComponent() {
        long handle = this.componentHandle;
        this.componentHandle = 0;
        return handle;
    }

    @Override
    public void setDisableRecycler(boolean b) {
        this.disableRecycler = b;
    }

    /**
     * Sets the gravity of contentLayout, placing children inside the inner layout; before
     * initContent it does nothing.
     */
    public void setGravity(int i) {
        LinearLayout linearLayout = this.contentLayout;
        if (linearLayout != null) {
            linearLayout.setGravity(i);
        }
    }

    /**
     * Unchanged states are ignored; 0 needs scrolled and touchDown both false, 1 is always taken,
     * 2 from 0 goes through 1 first so the native side gets 1 before 2, and other values are
     * dropped. Each accepted state is sent as XM_ScrollView_State and then offered to a parentView
     * that is a myNestedScrollView, which applies its own rules.
     */
    public final void setScrollState(int state) {
        if (this.scrollState != state) {
            if (state != 0) {
                if (state != 1) {
                    if (state == 2) {
                        if (this.scrollState == 0) {
                            setScrollState(1);
                        }
                        this.scrollState = state;
                        NdkTool.Ndk_SendEvent(this.componentHandle, 0, 0, XMSG_DEF.XM_ScrollView_State, state, 0, 0, null);
                        ViewGroup parent = parentView;
                        if ((parent instanceof myNestedScrollView)) {
                            ((myNestedScrollView) parent).setScrollState(state);
                        }
                    }
                } else {
                    this.scrollState = state;
                    NdkTool.Ndk_SendEvent(this.componentHandle, 0, 0, XMSG_DEF.XM_ScrollView_State, state, 0, 0, null);
                    ViewGroup parent = parentView;
                    if ((parent instanceof myNestedScrollView)) {
                        ((myNestedScrollView) parent).setScrollState(state);
                    }
                }
            } else if (!this.scrolled && !touchDown) {
                this.scrollState = state;
                NdkTool.Ndk_SendEvent(this.componentHandle, 0, 0, XMSG_DEF.XM_ScrollView_State, state, 0, 0, null);
                ViewGroup parent = parentView;
                if ((parent instanceof myNestedScrollView)) {
                    ((myNestedScrollView) parent).setScrollState(state);
                }
            }
        }
    }
}
