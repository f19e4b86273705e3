/*
 * A RelativeLayout that passes its Android view callbacks to a NativeViewBridge renderer and to
 * native code through NdkTool. Size changes, draws, touches and measuring go to the renderer.
 * Layout moves and key events go to native code under graphicsHandle. nativeHandle is the
 * component's own handle and is handed out by releaseComponent. When the view is detached from the
 * window, recycler runs unless NdkTool.chkDisableRecycler vetoes it. It closes the graphics
 * handle, releases the renderer and zeroes both handles, so they must not be used after that.
 */
package com.rensalix.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

public final class ComponentLayout extends RelativeLayout implements xvmCompFunc {

  public NativeViewBridge renderer;
  public NdkActivity activity;
  public boolean disableRecycler;
  /**
   * Component handle returned by getComponent. It is zeroed once releaseComponent hands it out.
   */
  public long nativeHandle;
  /**
   * Target of the move and key events, closed in recycler. 0 means no graphics object.
   */
  public long graphicsHandle;

  public ComponentLayout(Context context) {
    super(context);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The renderer gets the new size with a trailing 0. Before a renderer is attached, size
    // changes are dropped.
    if (renderer != null) renderer.setupSurface(this, w, h, 0);
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Position event 23 needs both the renderer and the graphics handle.
    if (renderer == null || graphicsHandle == 0) return;
    // left and top are the view's position within its parent, sent with 0 as the first argument.
    NdkTool.Ndk_SendEvent(0, graphicsHandle, 0, XMSG_DEF.XM_MOVE, left, top, 0, null);
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (renderer != null) {
      Bitmap.Config config = NativeViewBridge.pixelConfig;
      renderer.drawTo(canvas, null);
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // A null result keeps the size from super.onMeasure. Otherwise res[0] is the width and res[1]
    // the height.
    int[] res = NativeViewBridge.measureView(renderer, this, nativeHandle, activity, widthMeasureSpec, heightMeasureSpec);
    if (res != null) setMeasuredDimension(res[0], res[1]);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // A disabled view gets the default handling, and the renderer sees nothing.
    if (!this.isEnabled()) return super.onTouchEvent(event);
    if (renderer != null) renderer.handleTouch(event);
    super.onTouchEvent(event);
    // Returning true keeps this view as the target of the rest of the gesture.
    return true;
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // When chkDisableRecycler reports true, the renderer and both handles survive the detach.
    if (!NdkTool.chkDisableRecycler(this)) recycler();
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // This is gated only on the renderer. The super result is returned, so normal key dispatch
    // still runs.
    if (renderer != null) NativeViewBridge.sendKeyEvent(graphicsHandle, event);
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void recycler() {
    // The graphics handle is closed before the renderer is released. The fields are cleared so any
    // second call skips this.
    if (renderer != null) {
      NdkTool.Ndk_grClose(graphicsHandle);
      NativeViewBridge.release(renderer);
      renderer = null;
      graphicsHandle = 0;
    }
    releaseComponent();
  }

  @Override
  public long releaseComponent() {
    // Returns the old handle and leaves 0, so only the first caller gets a nonzero value.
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
