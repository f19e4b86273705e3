/*
 * A horizontally scrolling view that holds one inner LinearLayout row and reports its scroll, size
 * and layout changes to native code under componentHandle. setup must run before any child is
 * added: it creates the row and attaches it through super.addView, and the overridden addView then
 * puts every later child into that row. When the view leaves its window it sends XM_DESTROY for
 * its handle unless NdkTool.chkDisableRecycler(this) returns true. releaseComponent zeroes the
 * handle, so any later event carries 0.
 */
package com.player.component;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.rensalix.lib.xvmCompFunc;
import com.rensalix.lib.XMSG_DEF;

public final class HorizontalScrollContainer extends HorizontalScrollView implements xvmCompFunc {
    public boolean recyclerDisabled;
    public LinearLayout content;
    public long componentHandle;

    public HorizontalScrollContainer(Context context) {
        super(context);
    }

    /**
     * The row's height is the given height and its width wraps its children, so the view can
     * scroll only when the children together are wider than the view.
     */
    public void setup(HostActivity context, long handle, int x, int y, int height) {
        this.componentHandle = handle;
        this.content = new LinearLayout(context);
        this.content.setOrientation(LinearLayout.HORIZONTAL);
        this.content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        // super is needed here because this class's addView forwards to content, and calling it
        // would try to add the row into itself.
        super.addView(this.content, params);
    }

    public void setGravity(int gravity) {
        if (content != null) content.setGravity(gravity);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Children go into the row because a HorizontalScrollView takes a single direct child;
        // before setup has run they are dropped.
        if (this.content != null) this.content.addView(child, params);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // Sent on each scroll change with subcode 2 and no coordinates.
        NdkTool.Ndk_SendEvent(componentHandle, 0, 0, XMSG_DEF.XM_ScrollView_State, 2, 0, 0, null);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        NdkTool.Ndk_SendEvent(componentHandle, 0, 0, XMSG_DEF.XM_SIZE, w, h, 0, null);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        NdkTool.Ndk_SendEvent(componentHandle, 0, 0, XMSG_DEF.XM_OnLayout, 0, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false, so the touch is not consumed and dragging does not scroll
        // it.
        if (!isEnabled()) return false;
        return super.onTouchEvent(event);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!NdkTool.chkDisableRecycler(this))
            recycler();
    }

    @Override
    public boolean getDisableRecycler() {
        return recyclerDisabled;
    }

    public void setDisableRecycler(boolean recyclerDisabled) {
        this.recyclerDisabled = recyclerDisabled;
    }

    @Override
    public long getComponent() {
        return componentHandle;
    }

    /**
     * A second call returns 0, because the first call already cleared the field.
     */
    @Override
    public long releaseComponent() {
        long handle = componentHandle;
        componentHandle = 0;
        return handle;
    }

    @Override
    public void recycler() {
        // releaseComponent runs first, so the destroy event carries the old handle while the field
        // is already 0.
        NdkTool.Ndk_SendEvent(this.releaseComponent(), 0, 0, XMSG_DEF.XM_DESTROY, 0, 0, 0, null);
    }
}
