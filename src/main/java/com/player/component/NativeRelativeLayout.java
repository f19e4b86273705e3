/*
 * A RelativeLayout bound to a native component handle that forwards size changes, single-pointer
 * touches and its destruction to native code through NdkTool.Ndk_SendEvent. onMeasure can ask the
 * native parent, once, whether to size the view from its layout params, and caches the answer in
 * measureMode. While the view is enabled, every touch is consumed.
 */
package com.player.component;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

public final class NativeRelativeLayout extends RelativeLayout
    implements xvmCompFunc
{
    public long component;
    public boolean disableRecycler;
    /**
     * -1 means the native parent has not been asked yet, and 1 means use the layout params. 0, the
     * initial value, and any other answer keep the sizes RelativeLayout measured.
     */
    public int measureMode;

    public NativeRelativeLayout(Context context)
    {
        super(context);
    }

    public final long getComponent()
    {
        return component;
    }

    public final boolean getDisableRecycler()
    {
        return disableRecycler;
    }

    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (!NdkTool.chkDisableRecycler(this))
        {
            recycler();
        }
    }

    public final void onMeasure(int i, int j)
    {
        super.onMeasure(i, j);
        if (measureMode == -1)
        {
            // The query goes to the component from NdkTool.getParentComponent, passing this view's
            // own handle. The answer is narrowed to int and reused on every later measure.
            measureMode = (int)NdkTool.Ndk_SendEvent(NdkTool.getParentComponent(this), 0L, 0L, XMSG_DEF.XM_GET_MEASURE_SIZE, component, 0L, 0L, null);
        }
        if (measureMode == 1)
        {
            // Positive layout params win. MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 fall back to
            // the spec size: width 200 with a spec of 720 gives 200, and MATCH_PARENT gives 720.
            // Children are still measured by the super call.
            ViewGroup.LayoutParams layoutparams = getLayoutParams();
            if (layoutparams != null)
            {
                int k = layoutparams.width;
                if (k > 0)
                {
                    k = layoutparams.width;
                } else
                {
                    k = View.MeasureSpec.getSize(i);
                }
                if (layoutparams.height > 0)
                {
                    i = layoutparams.height;
                } else
                {
                    i = View.MeasureSpec.getSize(j);
                }
                setMeasuredDimension(k, i);
            }
        }
    }

    public final void onSizeChanged(int i, int j, int k, int l)
    {
        super.onSizeChanged(i, j, k, l);
        NdkTool.Ndk_SendEvent(component, 0L, 0L, XMSG_DEF.XM_SIZE, i, j, 0L, null);
    }

    public final boolean onTouchEvent(MotionEvent event)
    {
        boolean handled = super.onTouchEvent(event);
        // While disabled, only the super result is returned and nothing is forwarded.
        if (!isEnabled())
        {
            return handled;
        }
        // getAction is unmasked, so cancel and the pointer actions of extra fingers send nothing.
        // Coordinates are in this view's own space and truncated.
        switch (event.getAction())
        {
        default:
            break;

        case MotionEvent.ACTION_DOWN:
            NdkTool.Ndk_SendEvent(component, 0L, 0L, XMSG_DEF.XM_LBUTTONDOWN, (long)event.getX(), (long)event.getY(), 0L, null);
            break;

        case MotionEvent.ACTION_UP:
            NdkTool.Ndk_SendEvent(component, 0L, 0L, XMSG_DEF.XM_LBUTTONUP, (long)event.getX(), (long)event.getY(), 0L, null);
            break;

        case MotionEvent.ACTION_MOVE:
            NdkTool.Ndk_SendEvent(component, 0L, 0L, XMSG_DEF.XM_MOUSEMOVE, (long)event.getX(), (long)event.getY(), 0L, null);
            break;
        }
        // Returning true for every action while enabled keeps the gesture stream coming here, even
        // when super ignored the down.
        return true;
    }

    public final void recycler()
    {
        NdkTool.Ndk_SendEvent(releaseComponent(), 0L, 0L, XMSG_DEF.XM_DESTROY, 0L, 0L, 0L, null);
    }

    public final long releaseComponent()
    {
        long l = component;
        component = 0L;
        return l;
    }

    public final void setDisableRecycler(boolean disable)
    {
        disableRecycler = disable;
    }
}
