package com.player.component;

import android.content.Context;
import android.widget.RadioButton;

import com.rensalix.lib.xvmCompFunc;

public final class NativeRadioButton extends RadioButton
    implements xvmCompFunc
{
    public long component;
    public boolean disableRecycler;

    public NativeRadioButton(Context context)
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

    /**
     * Releases the native component on detach unless NdkTool.chkDisableRecycler says otherwise.
     */
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (!NdkTool.chkDisableRecycler(this))
        {
            recycler();
        }
    }

    public final void onSizeChanged(int i, int j, int k, int l)
    {
        super.onSizeChanged(i, j, k, l);
        AdHelper.library.Ndk_SendEvent(component, 0L, 0L, 22, i, j, 0L, null);
    }

    public final void recycler()
    {
        AdHelper.library.Ndk_SendEvent(releaseComponent(), 0L, 0L, 2, 0L, 0L, 0L, null);
    }

    public final long releaseComponent()
    {
        // The handle is zeroed before the release event, so a second recycler() call sends 0
        // rather than the same handle again.
        long l = component;
        component = 0L;
        return l;
    }

    public final void setDisableRecycler(boolean flag)
    {
        disableRecycler = flag;
    }
}
