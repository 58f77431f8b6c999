package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer while a voice message plays and tells when the phone moves (a change
 * of more than 1 m/s² on an axis), so a proximity hit can be told from the phone raised to the ear.
 */
public final class AccelerometerHelper {
    public SensorManager sensorManager;
    public SensorEventListener listener;

    /** Starts watching; false when the device has no accelerometer. */
    public boolean register(final Runnable onMove) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) AppContextHolder.getInstance().getContext().getSystemService(Context.SENSOR_SERVICE);
        }
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            return false;
        }
        listener = new SensorEventListener() {
            private float[] last;

            @Override
            public void onSensorChanged(SensorEvent event) {
                float[] now = event.values.clone();
                if (last != null && (Math.abs(now[0] - last[0]) > 1f || Math.abs(now[1] - last[1]) > 1f
                        || Math.abs(now[2] - last[2]) > 1f)) {
                    onMove.run();
                }
                last = now;
            }

            @Override
            public void onAccuracyChanged(Sensor s, int accuracy) {
            }
        };
        return sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
}
