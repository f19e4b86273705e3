package com.player.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.WindowManager;

public final class ShadowOverlayView extends View {
    public Bitmap snapshot;
    public ShapeDrawable lens;
    public ShapeDrawable ring;
    public WindowManager.LayoutParams layoutParams;
    public NativeRenderer renderer;
    public HostActivity activity;

    public ShadowOverlayView(Context ctx) {
        super(ctx);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Both lens and ring must be set; if either is null nothing is drawn. snapshot is never drawn
        // here.
        if (lens != null && ring != null) {
            lens.draw(canvas);
            ring.draw(canvas);
        }
    }

}
