/*
 * Passes each checked-state change to Ndk_OnCheckedChanged as 1 or 0, tagged with the component
 * handle assigned after construction.
 */
package com.rensalix.component;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public long component;

    public CheckedChangeListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AdManager.libInterface.Ndk_OnCheckedChanged(component, isChecked ? 1 : 0);
    }
}
