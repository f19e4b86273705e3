package com.player.component;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The button's own component goes, which is 0 once the button has released it. The
        // checked state reaches native code as 1 or 0.
        AdHelper.library.Ndk_OnCheckedChanged(((NativeRadioButton) compoundButton).component, b ? 1 : 0);
    }
}
