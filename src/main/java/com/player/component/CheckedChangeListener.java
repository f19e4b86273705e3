package com.player.component;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public long component;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // component must be set first. The checked state reaches native code as 1 or 0.
        AdHelper.library.Ndk_OnCheckedChanged(component, b ? 1 : 0);
    }
}
