package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Keeps the app's process alive while a location trace runs; started and stopped by LocationManager. */
public final class TraceLocationService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
