// Stand-in for the long-link protocol's keep-alive service: hosts the link (optionally in a separate kernel
// service) and is told when the link bootstraps.
package com.selrovel.protocol.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LWPService extends Service {

    /** The service that hosts the link in the push process. */
    public static class KernelService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        public int getNotificationId() {
            return 0;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onBootstrapStart();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    /** Whether the kernel service is used. */
    public boolean enableKernel() {
        return getKernelClass() != null;
    }

    public Class<?> getKernelClass() {
        return null;
    }

    public Class<?> getMainClass() {
        return getClass();
    }

    /** Called while the service starts, before it serves. */
    public void onBootstrapStart() {
    }

    /** Arranges a restart after the service was closed; nothing restarts services here. */
    public void startServiceAutomaticAfterClosed() {
    }

    public int getNotificationId() {
        return 0;
    }
}
