/*
 * Throttles accelerometer readings to one per more than 100 ms and forwards x, y and z to native
 * code through NdkTool.Ndk_OnSensorChanged with target's componentHandle. Readings from other
 * sensors, readings with no target, and readings while target is finishing or destroyed are
 * dropped. sensorManager is only held here.
 */
package com.player.component;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;


public final class SensorForwarder implements SensorEventListener
{
    public long lastSampleTime;

    public HostActivity target;

    public SensorManager sensorManager;

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    public final void onSensorChanged(SensorEvent event)
    {
        if ((target == null) || (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER))
        {
            return;
        }
        long now = System.currentTimeMillis();
        // Example: with lastSampleTime 1000, a reading at 1100 is skipped and one at 1101 is sent.
        // The first reading always passes, since the field starts at 0.
        if (now - lastSampleTime > 100L)
        {
            // The timestamp is recorded even when the activity check below then drops the reading.
            lastSampleTime = now;
            double x = (double)event.values[0];
            double y = (double)event.values[1];
            double z = (double)event.values[2];
            HostActivity activity = target;
            if (!activity.isFinishing() && !activity.isDestroyed())
            {
                // The millisecond time is narrowed to int, so only its low 32 bits reach native
                // code.
                NdkTool.Ndk_OnSensorChanged(activity.componentHandle, (int)now, x, y, z);
            }
        }
    }
}
