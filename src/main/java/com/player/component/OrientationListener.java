/*
 * Turns raw sensor angles into one of four postures and reports a change of posture to native
 * code. The report is posted 500 ms later through the host's content view.
 */
package com.player.component;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.View;

import com.rensalix.lib.XMSG_DEF;

/**
 * An OrientationEventListener subclass that reports only coarse screen
 * orientations (portrait 0°, landscape 90°, reverse-portrait 180°,
 * reverse-landscape 270°) and ignores intermediate tilt angles.
 */
public final class OrientationListener extends OrientationEventListener {
    public final RotationObserver owner;

    public OrientationListener(RotationObserver owner, Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        this.owner = owner;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == -1) return;        // flat / unknown
        int posture;
        // Each band is open at both ends, so 85 gives 90 but exactly 350 or 10 matches no band and
        // is ignored.
        if (degrees > 350 || degrees < 10)          posture = 0;
        else if (degrees > 80  && degrees < 100)    posture = 90;
        else if (degrees > 170 && degrees < 190)    posture = 180;
        else if (degrees > 260 && degrees < 280)    posture = 270;
        else return;                    // ignore in-between angles

        RotationObserver rotationObserver = this.owner;
        // lastOrientation changes at once, so more readings in the same band send nothing.
        if (rotationObserver.lastOrientation != posture) {
            rotationObserver.lastOrientation = posture;
            View contentContainer = rotationObserver.host.contentContainer;
            // Without a content view no event is sent, but the new posture is already stored, so
            // it will not be reported later.
            if (contentContainer != null) {
                // The lambda reads lastOrientation when it runs, so two changes within 500 ms both
                // report the newer posture.
                contentContainer.postDelayed(() -> NdkTool.Ndk_SendEvent(rotationObserver.host.componentHandle, 0L, 0L, XMSG_DEF.XM_RotationState, XMSG_DEF.RotationState_OrientationChanged, rotationObserver.lastOrientation, 0L, null), 500L);
            }
        }
    }
}
