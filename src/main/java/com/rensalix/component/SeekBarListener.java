/*
 * Reports every progress change to native code along with the bar's current maximum, whether the
 * user or code made the change.
 */
package com.rensalix.component;

import android.widget.SeekBar;

import com.rensalix.lib.XMSG_DEF;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Native handle for the events; it stays 0 until the creator sets it.
     */
    public long component;

    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    public final void onStopTrackingTouch(SeekBar seekbar) {
    }

    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        NativeViewHelper.libInterface.Ndk_SendEvent(component, 0,0, XMSG_DEF.XM_SLIDER_PROGRESS, progress, seekbar.getMax(), 0, null);
    }

    public SeekBarListener() {
    }
}
