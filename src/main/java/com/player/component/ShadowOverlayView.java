package com.player.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.WindowManager;

public final class ShadowOverlayView extends View {
    public Bitmap snapshot;
    public ShapeDrawable topEdge;
    public ShapeDrawable bottomEdge;
    public WindowManager.LayoutParams layoutParams;
    public NativeRenderer gestureListener;
    public HostActivity activity;

    public ShadowOverlayView(Context ctx) {
        super(ctx);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Both edges must be set; if either is null nothing is drawn. snapshot is never drawn
        // here.
        if (topEdge != null && bottomEdge != null) {
            topEdge.draw(canvas);
            bottomEdge.draw(canvas);
        }
    }

}
