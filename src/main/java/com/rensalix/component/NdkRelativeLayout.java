/*
 * Layout container tied to a native component. It reports size and touch events, can ask its
 * parent component once how to measure itself, and destroys its handle on detach unless
 * NdkTool.chkDisableRecycler keeps it. Measurement runs the normal RelativeLayout pass first. In
 * mode 1 it then replaces that result with the layout params or the spec sizes.
 */
package com.rensalix.component;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

public final class NdkRelativeLayout extends RelativeLayout implements xvmCompFunc {

    public long component;
    /**
     * Starts at 0, so the parent is only asked after a creator sets this to -1; the answer is then
     * cached here.
     */
    public int measureMode;
    public boolean disableRecycler;

    public NdkRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public void setDisableRecycler(boolean disable) {
        disableRecycler = disable;
    }

    @Override
    public boolean getDisableRecycler() {
        return disableRecycler;
    }

    @Override
    public long getComponent() {
        return component;
    }

    @Override
    public final void recycler() {
        // The handle is zeroed before XM_DESTROY goes out with the old value.
        long h = releaseComponent();
        NdkTool.Ndk_SendEvent(h, 0, 0, XMSG_DEF.XM_DESTROY, 0, 0, 0, null);
    }

    @Override
    public final long releaseComponent() {
        long h = component;
        component = 0;
        return h;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!NdkTool.chkDisableRecycler(this))
            recycler();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // -1: measure mode not yet asked from the parent component
        if (measureMode == -1)
            measureMode = (int) NdkTool.Ndk_SendEvent(NdkTool.getParentComponent(this), 0, 0, XMSG_DEF.XM_GET_MEASURE_SIZE, component, 0, 0, null);
        // Mode 1 overrides the base measurement, so it must come after super.onMeasure. Any
        // non-positive param, such as MATCH_PARENT or WRAP_CONTENT, falls back to the spec size:
        // width 300 with MATCH_PARENT height under an 800 height spec gives 300 by 800.
        if (measureMode == 1) {
            ViewGroup.LayoutParams param = getLayoutParams();
            // Without layout params, the base measurement is kept.
            if (param != null) {
                final int w = param.width <= 0 ? MeasureSpec.getSize(widthMeasureSpec) : param.width;
                final int h = param.height <= 0 ? MeasureSpec.getSize(heightMeasureSpec) : param.height;

                setMeasuredDimension(w, h);
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        NdkTool.Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_SIZE, w, h, 0, null);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);

        // When enabled, consumes the touch and reports down, move and up; when disabled, returns
        // the base class result.
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    NdkTool.Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_LBUTTONDOWN, (long) event.getX(), (long) event.getY(), 0, null);
                    break;
                case MotionEvent.ACTION_MOVE:
                    NdkTool.Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_MOUSEMOVE, (long) event.getX(), (long) event.getY(), 0, null);
                    break;
                case MotionEvent.ACTION_UP:
                    NdkTool.Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_LBUTTONUP, (long) event.getX(), (long) event.getY(), 0, null);
                    break;
            }
            return true;
        }
        return ret;
    }
}
