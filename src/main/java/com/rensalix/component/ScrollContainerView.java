/*
 * A HorizontalScrollView that places every child in one horizontal LinearLayout, created by init.
 * Layout passes, scroll changes and size changes are reported to native code under nativeHandle.
 * init must run before children are added, because addView and setGravity silently do nothing
 * while content is null. On detach, recycler releases the handle and sends XM_DESTROY with it,
 * unless chkDisableRecycler vetoes it.
 */
package com.rensalix.component;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

public final class ScrollContainerView extends HorizontalScrollView implements xvmCompFunc {

  public long nativeHandle;
  public LinearLayout content;
  public boolean disableRecycler;

  public ScrollContainerView(Context context) {
    super(context);
  }

  /**
   * All children live in one horizontal LinearLayout, vertically centered and left aligned.
   */
  public void init(NdkActivity host, long nativeHandle, int gravity, int scrollToLast, int dp) {
    this.nativeHandle = nativeHandle;
    content = new LinearLayout(host);
    content.setOrientation(LinearLayout.HORIZONTAL);
    content.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    setHorizontalScrollBarEnabled(false);
    setVerticalScrollBarEnabled(false);
    // The width wraps the content, so the row can grow wider than the view and scroll. The height
    // is the dp argument.
    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp);
    setOverScrollMode(OVER_SCROLL_NEVER);
    // super.addView skips the override below, which would otherwise try to add content into
    // itself.
    super.addView(content, layout);
  }

  public void setGravity(int value) {
    if (content != null) content.setGravity(value);
  }

  @Override
  public void addView(View child, ViewGroup.LayoutParams params) {
    // Children added before init are dropped.
    if (content != null) content.addView(child, params);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // A disabled view returns false and does not scroll.
    return this.isEnabled() && super.onTouchEvent(event);
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // Every layout pass is reported, with no coordinates.
    NdkTool.Ndk_SendEvent(nativeHandle, 0, 0, XMSG_DEF.XM_OnLayout, 0, 0, 0, null);
  }

  @Override
  public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
    super.onScrollChanged(left, top, oldLeft, oldTop);
    // Every scroll step sends state 2, without the scroll offsets.
    NdkTool.Ndk_SendEvent(nativeHandle, 0, 0, XMSG_DEF.XM_ScrollView_State, 2, 0, 0, null);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The new width and height are sent as the event's two values.
    NdkTool.Ndk_SendEvent(nativeHandle, 0, 0, XMSG_DEF.XM_SIZE, w, h, 0, null);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Recycling is skipped when chkDisableRecycler reports true for this view.
    if (!NdkTool.chkDisableRecycler(this)) recycler();
  }

  @Override
  public void recycler() {
    // The handle is taken and zeroed first, so recycling twice sends 0.
    NdkTool.Ndk_SendEvent(releaseComponent(), 0, 0, XMSG_DEF.XM_DESTROY, 0, 0, 0, null);
  }

  @Override
  public long releaseComponent() {
    // Returns the old handle and leaves 0 behind.
    long saved = nativeHandle;
    nativeHandle = 0;
    return saved;
  }

  @Override
  public long getComponent() {
    return nativeHandle;
  }

  @Override
  public boolean getDisableRecycler() {
    return disableRecycler;
  }

  @Override
  public void setDisableRecycler(boolean value) {
    this.disableRecycler = value;
  }
}
