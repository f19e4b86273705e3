/*
 * Button backed by a native component handle whose background switches between two images loaded
 * through AdHelper.library. loadImages sets the second image (pressedImageName) as the background
 * at rest. While a finger is down or moving inside the bounds, the first image (normalImageName)
 * is shown; leaving the bounds or lifting the finger restores the second. Size changes go to
 * native, and detaching destroys the component unless recycling is disabled.
 */
package com.player.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.Button;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

public final class ImageButtonComponent  extends Button
        implements xvmCompFunc {

    public long component;
    public boolean disableRecycler;

    @Override
    public long getComponent() {
        return component;
    }
    @Override
    public void setDisableRecycler(boolean disable) {
        disableRecycler = disable;
    }
    @Override
    public boolean getDisableRecycler() {
        return disableRecycler;
    }

    public String normalImageName, pressedImageName;
    public Drawable normalDrawable, pressedDrawable, currentDrawable;
    /**
     * getStringNames turns one string into both names, and both entries must be non-null
     * afterwards. An empty name skips that image. Only the pressed image is applied here; the
     * normal one is kept for touches.
     */
    public final void loadImages(String normalPressedName) {
        String[] names = new String[2];
        AdHelper.library.getStringNames(normalPressedName, names);
        normalImageName = names[0];
        pressedImageName = names[1];
        if(normalImageName.length() != 0) {
            normalDrawable = AdHelper.library.LoadBitmapDrawable(normalImageName, false);
        }
        if(pressedImageName.length() != 0) {
            applyBackground(pressedDrawable = AdHelper.library.LoadBitmapDrawable(pressedImageName, false));
        }
    }
    public final void applyBackground(Drawable background){
        // Null and the drawable already in place are ignored, so repeated MOVE events do not reset
        // the background.
        if(background == null || currentDrawable == background)
            return;
        currentDrawable = background;
        NdkTool.mySetBackground(this, currentDrawable);
    }

    public ImageButtonComponent(Context context) {
        super(context);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(!NdkTool.chkDisableRecycler(this)) recycler();
    }

    @Override
    public final void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        AdHelper.library.Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_SIZE, w, h, 0, null);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        boolean ret = super.onTouchEvent(ev);
        // A disabled button keeps its background; the stock handling runs either way.
        if (isEnabled()) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    int x = (int) ev.getX(), y = (int) ev.getY();
                    // The bounds are half-open: with width 100, x = 100 counts as outside and
                    // shows the pressed image.
                    if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight())
                        applyBackground(pressedDrawable);
                    else
                        applyBackground(normalDrawable);
                    break;
                case MotionEvent.ACTION_UP:
                    applyBackground(pressedDrawable);
                    break;
            }
        }
        return ret;
    }

    public static final int NO_STATE = 0;
    @Override
    public final long releaseComponent(){
        long ret = component;
        component = 0;
        return ret;
    }
    @Override
    public final void recycler(){
        AdHelper.library.Ndk_SendEvent(releaseComponent(), 0, 0, XMSG_DEF.XM_DESTROY, 0, 0, 0, null);
    }
}
