/*
 * Radio button that reports its size changes to native code. On detach it releases its component
 * handle and sends XM_DESTROY, unless NdkTool.chkDisableRecycler keeps it.
 */
package com.rensalix.component;

import android.content.Context;
import android.widget.RadioButton;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

public final class NdkRadioButton extends RadioButton implements xvmCompFunc {

    public long component;
    public boolean disableRecycler;

    public NdkRadioButton(Context context) {
        super(context);
    }

    @Override
    public void setDisableRecycler(boolean disable) {
        disableRecycler = disable;
    }

    @Override
    public boolean getDisableRecycler() {
        return disableRecycler;
    }

    @Override
    public long getComponent() {
        return component;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        AdManager.libInterface.Ndk_SendEvent(component, 0, 0, XMSG_DEF.XM_SIZE, w, h, 0, null);
    }

    @Override
    public final void recycler() {
        // Clears the handle before XM_DESTROY goes out with the old value, so any later event from
        // this view carries 0.
        long h = releaseComponent();
        AdManager.libInterface.Ndk_SendEvent(h, 0, 0, XMSG_DEF.XM_DESTROY, 0, 0, 0, null);
    }

    @Override
    public final long releaseComponent() {
        long h = component;
        component = 0;
        return h;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A second detach after a recycle sends XM_DESTROY with handle 0.
        if (!NdkTool.chkDisableRecycler(this))
            recycler();
    }
}
