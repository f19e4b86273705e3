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
    public final void onAccuracyChanged(Sensor sensor, int i)
    {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorevent)
    {
        // Only accelerometer events are forwarded, and only while a target is set.
        if ((target == null) || (sensorevent.sensor.getType() != Sensor.TYPE_ACCELEROMETER))
        {
            return;
        }
        long l1 = System.currentTimeMillis();
        // Throttled to at most one forward per interval longer than 100 ms. The time is cast to
        // int, keeping only its low 32 bits.
        if (l1 - lastSampleTime > 100L)
        {
            lastSampleTime = l1;
            double d = (double)sensorevent.values[0];
            double d1 = (double)sensorevent.values[1];
            double d2 = (double)sensorevent.values[2];
            HostActivity activity = target;
            if (!activity.isFinishing() && !activity.isDestroyed())
            {
                NdkTool.Ndk_OnSensorChanged(activity.componentHandle, (int)l1, d, d1, d2);
            }
        }
    }
}
