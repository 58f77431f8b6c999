/*
 * Shares one SensorManager registration per sensor type among any number of listeners and passes
 * each event on to all of them. The singleton builds a single Hub for the proximity sensor the
 * first time one is asked for. A Hub registers itself with the platform when its first listener
 * arrives and unregisters when its last one leaves, so every register needs a matching unregister.
 * The listener list is copy-on-write, so events are passed on from a snapshot while registrations
 * change.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shares one registration of a device sensor among several listeners: the sensor is listened to
 * while anyone listens.
 */
public final class SensorHub {

    private static final SensorHub INSTANCE = new SensorHub();

    /**
     * Built on first request under the instance lock and null until then; later calls return the
     * same Hub.
     */
    private Hub proximityHub;

    private SensorHub() {
    }

    public static SensorHub getInstance() {
        return INSTANCE;
    }

    public synchronized Hub getProximityHub() {
        if (proximityHub == null) {
            proximityHub = new Hub(Sensor.TYPE_PROXIMITY);
        }
        return proximityHub;
    }

    /** The listeners of one sensor type. */
    public static final class Hub implements SensorEventListener {
        private final int type;
        /**
         * Copy-on-write because the event callbacks run without the hub lock: they read a stable
         * snapshot while register and unregister edit the list.
         */
        private final List<SensorEventListener> listeners = new CopyOnWriteArrayList<>();

        Hub(int type) {
            this.type = type;
        }

        private SensorManager manager() {
            return (SensorManager) AppContextHolder.getContext().getSystemService(Context.SENSOR_SERVICE);
        }

        public synchronized void register(SensorEventListener listener) {
            if (listener == null || listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
            SensorManager manager = manager();
            // Only the step from zero to one listener registers the hub. Without a manager or a
            // default sensor of this type, the listener is still kept but gets no events, and a
            // second listener does not retry the registration.
            if (listeners.size() == 1 && manager != null && manager.getDefaultSensor(type) != null) {
                manager.registerListener(this, manager.getDefaultSensor(type), SensorManager.SENSOR_DELAY_NORMAL);
            }
        }

        public synchronized void unregister(SensorEventListener listener) {
            // remove returns false for a listener that is not held, so an unknown or repeated
            // unregister never unregisters the hub.
            if (listeners.remove(listener) && listeners.isEmpty() && manager() != null) {
                manager().unregisterListener(this);
            }
        }

        public boolean isListening() {
            return !listeners.isEmpty();
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            for (SensorEventListener listener : listeners) {
                listener.onSensorChanged(event);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            for (SensorEventListener listener : listeners) {
                listener.onAccuracyChanged(sensor, accuracy);
            }
        }
    }
}
