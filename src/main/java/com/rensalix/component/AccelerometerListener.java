/*
 * Forwards accelerometer readings to native code for one component. Readings are throttled so that
 * one passes only after more than 100 ms since the last, and only while the component is active.
 */
package com.rensalix.component;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import state.ComponentState;

public final class AccelerometerListener implements SensorEventListener{

    /**
     * Wall-clock time in ms of the last forwarded reading; it starts at 0, so the first reading
     * always passes the throttle.
     */
    public long lastEventTime = 0;
    public SensorManager sensorManager;
    public ComponentContext component;

    public final void onSensorChanged(SensorEvent event) {
        ComponentContext component = this.component;
        if ( component != null ) {
            int sensorType = event.sensor.getType () ;
            if ( sensorType == Sensor.TYPE_ACCELEROMETER ) {
                long time = System.currentTimeMillis();
                // Readings 100 ms or less after the last forwarded one are dropped. For example,
                // if the last was at 1000, a reading at 1100 is skipped and one at 1101 passes.
                if ((time - lastEventTime) > 100) {
                    lastEventTime = time;
                    double ax=event.values[0];
                    double ay=event.values[1];
                    double az=event.values[2];
                    // The timestamp is cast to int, so native code receives only its low 32 bits.
                    if ( ComponentState.isActive (component) )
                        NdkTool.Ndk_OnSensorChanged(component.componentHandle, (int) time, ax, ay, az);
                }
            }
        }
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
