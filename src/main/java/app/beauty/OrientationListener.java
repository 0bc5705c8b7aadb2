/*
 * Turns accelerometer readings into a coarse device rotation of 0, 90, 180 or 270 and passes it to
 * BeautySetup when a callback is set.
 */
package app.beauty;

import app.bridge2.OrientationCallback;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class OrientationListener implements SensorEventListener {
    public int rotation;
    public SensorManager sensorManager;
    public OrientationCallback callback;

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Type 1 is the accelerometer. When x and y both stay within 3, as when the device lies
        // flat, rotation keeps its last value; otherwise the stronger axis decides, so x 9.8 gives
        // 0 and y -9.8 gives 270.
        if (event != null && event.sensor.getType() == 1) {
            float x = event.values[0];
            float y = event.values[1];

            if (Math.abs(x) > 3 || Math.abs(y) > 3) {
                if (Math.abs(x) > Math.abs(y)) {
                    rotation = x > 0 ? 0 : 180;
                } else {
                    rotation = y > 0 ? 90 : 270;
                }

                if (callback != null) {
                    BeautySetup.INSTANCE.setDeviceRotation(rotation);
                }
            }
        }
    }
}
