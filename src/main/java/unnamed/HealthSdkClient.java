/*
 * Gives access to a health app's content provider. checkHealthProvider verifies that the client is
 * initialized, the app is installed and its provider can be reached, and it reports each failure
 * to a callback. sendRequest runs that check before posting a request task to the holder's
 * handler. SingletonHolder keeps one instance, and initialized, handler and context must be set
 * before requests can go through.
 */
package unnamed;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.HandlerThread;

import com.heytap.health.sdk.exception.HealthSdkException;

public final class HealthSdkClient {
    public HandlerThread thread;
    /**
     * Volatile, so a value set on one thread is seen by the check on another.
     */
    public volatile boolean initialized = false;
    public HealthHelper helper;
    public HealthHandlerHolder handler;
    public Context context;

    /**
     * Holder idiom: the instance is created when SingletonHolder is first accessed, and class
     * initialization makes that happen once.
     */
    public static final class SingletonHolder {
        public static HealthSdkClient instance = new HealthSdkClient((byte) 0);
    }

    public HealthSdkClient() {
    }

    public HealthSdkClient(byte ignored) {
        this();
    }

    public final void sendRequest(String[] data, HealthRequestCallback callback) {
        if (!checkHealthProvider(callback)) {
            return;
        }
        // With no handler, the request is dropped and the callback is never called.
        HealthHandlerHolder handler = this.handler;
        if (handler != null) {
            HealthHandlerHolder holder = handler;
            holder.handler.post(new HealthRequestRunnable(holder, data, callback));
        }
    }

    /**
     * Returns true only when the client is initialized, callback is non-null, the app is installed
     * and the provider client was acquired. It reports code 100 for a missing app and 101 for a
     * missing provider or any exception. With a null callback it returns false on every path.
     */
    public final boolean checkHealthProvider(HealthResultCallback callback) {
        // try-with-resources closes the client after the check, so this only probes whether the
        // provider is reachable.
        try (ContentProviderClient client = context.getContentResolver()
                .acquireUnstableContentProviderClient(Uri.parse("content://com.heytap.health.sporthealthprovider"))) {
            if (initialized) {
                if (callback != null) {
                    if (!AppInstallChecker.isInstalled(context, "com.heytap.health")) {
                        callback.onResult(100, null, "Can not find health app , please install it first ...");
                    } else if (client != null) {
                        return true;
                    } else {
                        callback.onResult(101, null, "Can not find health app provider, please check ...");
                    }
                } else if (client != null) {
                    return false;
                } else {
                    return false;
                }
            } else {
                throw new HealthSdkException("Please init sdk first !!!");
            }
        } catch (Exception e) {
            new StringBuilder("HealthSdkException: ").append(e.getMessage());
            if (callback != null) {
                callback.onResult(101, null, "Can not find health app provider, please check ...");
            }
            return false;
        }
        return false;
    }
}
