/*
 * A view that draws two shape drawables, top then bottom, and draws nothing unless both are set.
 * The activity, renderer, bitmap and layout params fields are not read in this class.
 */
package com.rensalix.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.WindowManager;

public final class OverlayView extends View {

  public OverlayView(Context context) {
    super(context);
  }

  public NdkActivity activity;
  public NativeViewBridge renderer;
  public Bitmap bitmap;
  public WindowManager.LayoutParams layoutParams;
  public ShapeDrawable topShape;
  public ShapeDrawable bottomShape;

  @Override
  public void onDraw(Canvas canvas) {
    if (topShape != null && bottomShape != null) {
      topShape.draw(canvas);
      bottomShape.draw(canvas);
    }
  }
}
