/*
 * Ties a layout to a native component handle and, while a renderer is present, to a separate
 * native render handle. Touch, key, size and layout callbacks are passed to the renderer or sent
 * as native events, and the renderer may replace the measured size. On detach, unless recycling is
 * disabled, the renderer, if any, is closed and dropped and the component handle is cleared.
 */
package com.player.component;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.rensalix.lib.xvmCompFunc;

/**
 * RelativeLayout whose drawing, measuring, keys and touches go through a NativeRenderer when
 * one is set.
 */
public final class NativeRelativeLayout2 extends RelativeLayout implements xvmCompFunc {
   /**
    * Returned and cleared by releaseComponent; zero after recycling.
    */
   public long nativeComponent;
   public boolean disableRecycler;
   public HostActivity host;
   public NativeRenderer renderer;
   /**
    * Used only while renderer is non-null; recycler zeroes it when it drops the renderer.
    */
   public long nativeRenderHandle;
   public NativeRelativeLayout2(Context context) {
      super(context);
   }

   @Override
   public final boolean dispatchKeyEvent(KeyEvent event) {
      if (this.renderer != null) {
         // The key goes to the renderer and is still handled normally; the return value comes from
         // super alone.
         NativeRenderer.sendKeyEvent(this.nativeRenderHandle, event);
      }

      return super.dispatchKeyEvent(event);
   }

   @Override
   public long getComponent() {
      return this.nativeComponent;
   }

   @Override
   public boolean getDisableRecycler() {
      return this.disableRecycler;
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
   }

   @Override
   public final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Recycles on detach unless NdkTool.chkDisableRecycler says otherwise, so a view that is
      // detached and later reattached has lost its renderer and component.
      if (!NdkTool.chkDisableRecycler(this)) {
         this.recycler();
      }
   }

   @Override
   public final void onDraw(Canvas canvas) {
      NativeRenderer currentRenderer = this.renderer;
      // Only the renderer draws here; with no renderer this method draws nothing.
      if (currentRenderer != null) {
         currentRenderer.onDraw(canvas, null);
      }

   }

   @Override
   public final void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);
      // Sends the new left and top to the render handle, skipped when either the renderer or its
      // handle is missing.
      if (this.renderer != null && this.nativeRenderHandle != 0L) {
         NdkTool.Ndk_SendEvent(0L, this.nativeRenderHandle, 0L, 23, l, t, 0L, null);
      }

   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // measureView may return null, which keeps the size super measured; otherwise element 0 is
      // the width and element 1 the height.
      int[] size = NativeRenderer.measureView(this.renderer, this, this.nativeComponent, this.host, widthMeasureSpec, heightMeasureSpec);
      if (size != null) {
         this.setMeasuredDimension(size[0], size[1]);
      }

   }

   @Override
   public final void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      NativeRenderer currentRenderer = this.renderer;
      if (currentRenderer != null) {
         currentRenderer.resize(this, w, h, 0);
      }

   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      // A disabled view gets the default handling; an enabled one feeds the renderer and returns
      // true, so the rest of the gesture keeps arriving here.
      if (!this.isEnabled()) {
         return super.onTouchEvent(event);
      } else {
         if (this.renderer != null) {
            this.renderer.onTouchEvent(event);
         }

         super.onTouchEvent(event);
         return true;
      }
   }

   @Override
   public final void recycler() {
      NativeRenderer currentRenderer = this.renderer;
      if (currentRenderer != null) {
         // The graphics handle is closed before the renderer is released; clearing both fields
         // afterwards makes a second call skip this block.
         NdkTool.Ndk_grClose(this.nativeRenderHandle);
         NativeRenderer.release(currentRenderer);
         this.renderer = null;
         this.nativeRenderHandle = 0L;
      }

      // Runs even with no renderer, so the component handle is always cleared.
      this.releaseComponent();
   }

   @Override
   public final long releaseComponent() {
      // Returns the old handle and leaves zero behind, so a repeated call returns 0.
      long component = this.nativeComponent;
      this.nativeComponent = 0L;
      return component;
   }

   @Override
   public void setDisableRecycler(boolean disable) {
      this.disableRecycler = disable;
   }
}
