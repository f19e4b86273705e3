/*
 * Observes a system setting and, on each change notification, reads the accelerometer
 * auto-rotation setting and sends it to the host's native component as XM_RotationState with
 * RotationState_AutoRotationSettingChanged. setListening separately turns device orientation
 * tracking through an OrientationListener on and off.
 */
package com.rensalix.component;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.rensalix.lib.XMSG_DEF;

public final class OrientationState extends ContentObserver {
    public static final int defaultValue = 0;
    public OrientationListener orientationListener;
    /**
     * Reset to -1 each time listening is turned on.
     */
    public int lastOrientation = -1;
    public final ComponentContext host;

    public OrientationState(Handler handler, ComponentContext context) {
        super(handler);
        this.host = context;
    }

    /**
     * The listener is created once on first enable and reused; disabling keeps the instance, so a
     * later enable needs no new one.
     */
    public final void setListening(boolean bListen) {
        if (bListen) {
            if (this.orientationListener == null) {
                this.orientationListener = new OrientationListener(this, host);
            }
            this.lastOrientation = -1;
            this.orientationListener.enable();
            return;
        }
        OrientationEventListener orientationListener = this.orientationListener;
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * A missing setting is reported as 0; with the Handler given to the constructor, this runs on
     * that Handler's thread.
     */
    @Override
    public final void onChange(boolean z) {
        super.onChange(z);
        ComponentContext activity = this.host;
        ContentResolver cr = activity.getContentResolver();
        int onOff = 0;
        try {
            onOff = Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException ignored) {}
        NdkTool.Ndk_SendEvent(activity.componentHandle, 0, 0, XMSG_DEF.XM_RotationState, XMSG_DEF.RotationState_AutoRotationSettingChanged, onOff, 0, null);
    }

    @Override
    public final void onChange(boolean z, Uri uri) {
        // The base onChange(z, uri) would call onChange(z), which sends the event as well.
        super.onChange(z);
        ComponentContext activity = this.host;
        ContentResolver cr = activity.getContentResolver();
        int onOff = 0;
        try {
            onOff = Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException ignored) {}
        NdkTool.Ndk_SendEvent(activity.componentHandle, 0, 0, XMSG_DEF.XM_RotationState, XMSG_DEF.RotationState_AutoRotationSettingChanged, onOff, 0, null);
    }
}
