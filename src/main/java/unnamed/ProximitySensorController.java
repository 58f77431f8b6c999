/*
 * Registers for proximity readings on start and turns each reading into screen on or off through a
 * proximity wake lock. On stop it unregisters and lets the screen back on; the started flag makes
 * repeated start or stop calls no-ops.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

/**
 * Turns the screen off while the phone is at the ear (the proximity sensor reads near) during a
 * call on the earpiece. It listens through the shared sensor hub (useSensorHub) or on its own.
 */
public final class ProximitySensorController implements SensorEventListener {

    public SensorHub.Hub sensorHub;
    public boolean useSensorHub;
    private boolean started;
    private PowerManager.WakeLock wakeLock;

    public boolean isStarted() {
        return started;
    }

    /**
     * Keep useSensorHub and sensorHub unchanged between start and stop, because stop reads them
     * again to pick the unregister path.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        if (useSensorHub && sensorHub != null) {
            sensorHub.register(this);
            return;
        }
        SensorManager manager = (SensorManager) AppContextHolder.getContext().getSystemService(Context.SENSOR_SERVICE);
        // Without a proximity sensor nothing is registered, yet started stays true, so the screen
        // never turns off.
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        if (useSensorHub && sensorHub != null) {
            sensorHub.unregister(this);
        } else {
            SensorManager manager = (SensorManager) AppContextHolder.getContext().getSystemService(Context.SENSOR_SERVICE);
            if (manager != null) {
                manager.unregisterListener(this);
            }
        }
        // Releases a held wake lock so the screen isn't left off after the call.
        screenOff(false);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values.length > 0 && event.sensor != null) {
            // Near means a reading below the sensor's maximum range: with a 5 cm range, 0 turns
            // the screen off and 5 turns it back on.
            screenOff(event.values[0] < event.sensor.getMaximumRange());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void screenOff(boolean off) {
        if (off) {
            if (wakeLock == null) {
                PowerManager power = (PowerManager) AppContextHolder.getContext().getSystemService(Context.POWER_SERVICE);
                if (power == null) {
                    return;
                }
                wakeLock = power.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "conf:proximity");
            }
            // Acquired at most once, since wake locks count acquires by default and a second
            // acquire would need a second release. The one-hour timeout of 3,600,000 ms frees the
            // lock if no release comes.
            if (!wakeLock.isHeld()) {
                wakeLock.acquire(60 * 60 * 1000L);
            }
        } else if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
