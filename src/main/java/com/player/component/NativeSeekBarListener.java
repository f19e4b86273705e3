package com.player.component;

import android.widget.SeekBar;

import com.rensalix.lib.XMSG_DEF;

public final class NativeSeekBarListener
    implements SeekBar.OnSeekBarChangeListener
{
    public long component;

    /**
     * Fires for user and programmatic changes alike. The fromUser argument is ignored, and the maximum
     * is sent alongside progress.
     */
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        AdHelper.library.Ndk_SendEvent(component, 0L, 0L, XMSG_DEF.XM_SLIDER_PROGRESS, progress, seekBar.getMax(), 0L, null);
    }

    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
