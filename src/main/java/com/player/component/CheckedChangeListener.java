package com.player.component;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public long handle;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // handle must be set first. The checked state reaches native code as 1 or 0.
        NativeBridge.instance.Ndk_OnCheckedChanged(handle, b ? 1 : 0);
    }
}
