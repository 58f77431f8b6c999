package unnamed;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;

/**
 * Runs the device side of a location trace: the location client collecting at the collect period
 * and the service that keeps the trace going while the app is in the background. Periods are in
 * milliseconds. A single shared instance lives in InstanceHolder.
 */
public final class LocationManager {
    public int collectPeriod = 10000;
    public int reportPeriod = 40000;
    public AMapLocationProvider locationClient;
    public final Intent serviceIntent;
    /** The latest location the client collected; null until one arrives. */
    volatile Location lastLocation;

    public final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
            Logger.log("RTLocation", "LocationManager", "location collected");
        }
    };

    private LocationManager() {
        Context context = AppContextHolder.getInstance().getContext();
        serviceIntent = new Intent(context, TraceLocationService.class);
    }

    public void setPeriods(int collect, int report) {
        collectPeriod = collect;
        reportPeriod = report;
    }

    public boolean isTracing() {
        return locationClient != null && locationClient.isStarted();
    }

    /** Stops collecting and the background service, and marks the trace as no longer ongoing. */
    public void stopTracking() {
        if (locationClient != null) {
            locationClient.stopTracingTask(locationListener);
        }
        AppContextHolder.getInstance().getContext().stopService(serviceIntent);
        PreferenceStore.putBoolean(null, "pref_is_trace_task_ongoing", false);
        Logger.log("RTLocation", "LocationManager", "stop user tracing task");
    }

    public static final class InstanceHolder {
        public static LocationManager instance = new LocationManager();

        InstanceHolder() {
        }
    }
}
