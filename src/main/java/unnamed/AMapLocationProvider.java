package unnamed;

import android.content.Context;
import android.location.LocationListener;
import android.os.Looper;

/**
 * The location client of a trace: asks the system for updates from the network and GPS providers
 * at the given period. Without the location permission nothing starts and the failure is logged.
 */
public final class AMapLocationProvider {
    private boolean started;

    public void startTracingTask(LocationListener listener, int periodMillis) {
        android.location.LocationManager system = systemManager();
        try {
            for (String provider : new String[] {android.location.LocationManager.NETWORK_PROVIDER, android.location.LocationManager.GPS_PROVIDER}) {
                if (system.getAllProviders().contains(provider)) {
                    system.requestLocationUpdates(provider, periodMillis, 0f, listener, Looper.getMainLooper());
                    started = true;
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Logger.log("RTLocation", "AMapLocationProvider", "start tracing failed: " + e.getMessage());
        }
    }

    public void stopTracingTask(LocationListener listener) {
        systemManager().removeUpdates(listener);
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private static android.location.LocationManager systemManager() {
        return (android.location.LocationManager) AppContextHolder.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
