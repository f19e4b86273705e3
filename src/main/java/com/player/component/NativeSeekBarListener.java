package com.player.component;

import android.widget.SeekBar;

public final class NativeSeekBarListener
    implements SeekBar.OnSeekBarChangeListener
{
    public long component;

    /**
     * Fires for user and programmatic changes alike. The fromUser flag is ignored, and the maximum
     * is sent alongside progress.
     */
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        AdHelper.library.Ndk_SendEvent(component, 0L, 0L, 54, i, seekbar.getMax(), 0L, null);
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}
