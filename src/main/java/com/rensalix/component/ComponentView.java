/*
 * A container view that owns a native component handle. When it is detached from the window, it
 * tells native code to destroy that component unless recycling has been turned off for this view.
 */
package com.rensalix.component;

import com.rensalix.lib.XMSG_DEF;
import com.rensalix.lib.xvmCompFunc;

import widget.ContainerLayout;

public final class ComponentView extends ContainerLayout implements xvmCompFunc {
    public long componentHandle;
    public boolean disableRecycler;

    @Override
    public long getComponent() {
        return componentHandle;
    }

    /**
     * Hands over the handle and clears it to 0, so a second call yields 0 rather than the same
     * handle again.
     */
    @Override
    public long releaseComponent() {
        long ptr = componentHandle;
        componentHandle = 0;
        return ptr;
    }

    public final boolean getDisableRecycler() {
        return this.disableRecycler;
    }

    @Override
    public final void setDisableRecycler(boolean disable) {
        this.disableRecycler = disable;
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!NdkTool.chkDisableRecycler(this)) {
            this.recycler();
        }
    }

    /**
     * Sends XM_DESTROY with the released handle; afterwards getComponent returns 0.
     */
    public void recycler() {
        NdkTool.Ndk_SendEvent(this.releaseComponent(), 0,0, XMSG_DEF.XM_DESTROY, 0, 0, 0, null);
    }

    public ComponentView(ComponentContext componentContext) {
        super(componentContext);
    }
}
