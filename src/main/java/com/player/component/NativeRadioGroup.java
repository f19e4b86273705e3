/*
 * A RadioGroup bound to a native component handle. It sends XM_SIZE on each size change and
 * XM_DESTROY on detach from its window, unless NdkTool.chkDisableRecycler returns true for it.
 * Events go through AdHelper.library's Ndk_SendEvent.
 */
package com.player.component;

import android.content.Context;
import android.widget.RadioGroup;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

public final class NativeRadioGroup extends RadioGroup
    implements xvmCompFunc
{
    public long component;
    public boolean disableRecycler;

    public NativeRadioGroup(Context context)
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

    public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sends whatever component holds, including 0 once recycler has cleared it.
        AdHelper.library.Ndk_SendEvent(component, 0L, 0L, XMSG_DEF.XM_SIZE, w, h, 0L, null);
    }

    public final void recycler()
    {
        AdHelper.library.Ndk_SendEvent(releaseComponent(), 0L, 0L, XMSG_DEF.XM_DESTROY, 0L, 0L, 0L, null);
    }

    public final long releaseComponent()
    {
        // The handle is read and cleared together, so XM_DESTROY uses the live value once.
        long handle = component;
        component = 0L;
        return handle;
    }

    public final void setDisableRecycler(boolean disable)
    {
        disableRecycler = disable;
    }
}
