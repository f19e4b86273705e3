/*
 * Button backed by a native component handle: it reports size changes, releases the handle when
 * detached unless its recycler is disabled, and swaps its background between two image drawables
 * during touches. setImageNames loads the drawables and shows the pressed one first. onTouchEvent
 * then shows normalDrawable while a press stays inside the bounds, and pressedDrawable on release
 * or when the finger leaves. applyBackground is the single path that changes the background.
 */
package com.rensalix.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.Button;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

/** Component Button */
public final class ComponentButton extends Button implements xvmCompFunc {
    public long componentId; // 컴포넌트 핸들
    public Drawable normalDrawable;
    public Drawable pressedDrawable;
    public Drawable currentDrawable;
    public String normalImageName;
    public String pressedImageName;
    /**
     * ComponentAdapter sets this for the views it holds; it is checked through
     * NdkTool.chkDisableRecycler on detach.
     */
    public boolean disableRecycler;

    public static final int DEFAULT_STATE = 0;

    /** constructor */
    public ComponentButton(Context context) {
        super(context);
    }

    /* ------------------------------------------------------------------------------------------ */

    public final void setImageNames(String imageNames) {
        // getStringNames fills slot 0 with the normal name and slot 1 with the pressed name; an
        // empty name leaves that drawable as it was.
        String[] v = new String[2];
        AdManager.libInterface.getStringNames(imageNames, v);
        normalImageName = v[0];
        pressedImageName = v[1];
        if (normalImageName.length() != 0) normalDrawable = AdManager.libInterface.LoadBitmapDrawable(normalImageName, false);
        if (pressedImageName.length() != 0) {
            pressedDrawable = AdManager.libInterface.LoadBitmapDrawable(pressedImageName, false);
            // Only the pressed drawable is applied here, so it is the initial background; the
            // normal one appears only during a touch.
            applyBackground(pressedDrawable);
        }
    }

    public final void applyBackground(Drawable drawable) {
        // Reference comparison skips reapplying the current drawable, and null is ignored, so a
        // missing image keeps the existing background.
        if (drawable != null && currentDrawable != drawable) {
            currentDrawable = drawable;
            NdkTool.mySetBackground(this, currentDrawable);
        }
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public boolean getDisableRecycler() { return disableRecycler; }

    @Override
    public void setDisableRecycler(boolean disableRecycler) { this.disableRecycler = disableRecycler; }

    @Override
    public long getComponent() { return componentId; }

    @Override
    public final long releaseComponent() {
        // The handle is cleared before it is returned, so releasing twice yields 0.
        long temp = componentId; componentId = 0;
        return temp;
    }

    /**
     * releaseComponent runs before the send, so the event carries the old handle and the field is
     * 0 afterwards; a later call sends the destroy with handle 0.
     */
    @Override
    public final void recycler() {
        // 컴포넌트를 닫는다.
        AdManager.libInterface.Ndk_SendEvent(this.releaseComponent(), 0, 0, XMSG_DEF.XM_DESTROY, 0, 0, 0, null);
    }

    /* ------------------------------------------------------------------------------------------ */

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size Changed
        AdManager.libInterface.Ndk_SendEvent(this.componentId, 0, 0, XMSG_DEF.XM_SIZE, w, h, 0, null);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!NdkTool.chkDisableRecycler(this))
            recycler();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // super runs first so normal click handling still happens, and its result is returned
        // unchanged; a disabled button keeps its background.
        boolean returnValue = super.onTouchEvent(event);
        if (this.isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    applyBackground(pressedDrawable);
                    break;
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Bounds are view-local and end-exclusive: with width 100, x = 99 is inside
                    // and x = 100 is outside.
                    int x = (int)event.getX(), y = (int)event.getY();
                    if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight())
                        applyBackground(pressedDrawable);
                    else applyBackground(normalDrawable);
                    break;
            }
        }
        return returnValue;
    }
}
