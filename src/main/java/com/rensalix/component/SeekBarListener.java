package com.rensalix.component;

import android.widget.SeekBar;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public long component;

    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    public final void onStopTrackingTouch(SeekBar seekbar) {
    }

    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // Runs for every change, from the user or from code, and sends both progress and max so
        // native code can scale the value.
        NativeViewHelper.libInterface.Ndk_SendEvent(component, 0,0, 54, (long)progress, (long)seekbar.getMax(), 0, null);
    }

    public SeekBarListener() {
    }
}
