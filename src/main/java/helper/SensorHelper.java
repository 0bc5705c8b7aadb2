/*
 * The proximity sensor during a voice call: near the ear the screen's touches are ignored
 * (isNear), away again they count. init takes the context, register/unregister follow the page.
 */
package helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorHelper {
    private static SensorManager sensorManager;
    private static volatile boolean near;

    private static final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            near = event.values.length > 0 && event.values[0] < event.sensor.getMaximumRange();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static void init(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static void register() {
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor != null) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public static void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
        near = false;
    }

    public static boolean isNear() {
        return near;
    }
}
