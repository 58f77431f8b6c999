/*
 * Pairs a health SDK client with a Handler bound to the given looper, so work can be posted to
 * that looper's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** The client's request thread handler. */
public final class HealthHandlerHolder {
    public final HealthSdkClient client;
    public final Handler handler;

    public HealthHandlerHolder(HealthSdkClient client, Looper looper) {
        this.client = client;
        this.handler = new Handler(looper);
    }
}
