/*
 * A SwipeRefreshLayout bound to a native component handle. When it is removed from its window, it
 * sends XM_DESTROY for that handle through NdkTool.Ndk_SendEvent, unless
 * NdkTool.chkDisableRecycler returns true for it. disableRecycler is only stored and exposed
 * through the getter and setter.
 */
package com.player.component;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

public final class NativeComponentHolder extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    implements xvmCompFunc
{
    public long component;
    public boolean disableRecycler;

    public NativeComponentHolder(HostActivity activity)
    {
        super(activity);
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

    public final void recycler()
    {
        NdkTool.Ndk_SendEvent(releaseComponent(), 0L, 0L, XMSG_DEF.XM_DESTROY, 0L, 0L, 0L, null);
    }

    public final long releaseComponent()
    {
        // Reading and zeroing the handle together means XM_DESTROY carries the live handle once,
        // and any later call returns 0.
        long handle = component;
        component = 0L;
        return handle;
    }

    public final void setDisableRecycler(boolean disable)
    {
        disableRecycler = disable;
    }
}
