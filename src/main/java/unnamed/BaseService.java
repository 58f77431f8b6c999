/*
 * Holds the state and lifecycle hooks shared by the conference services: attach stores the
 * session, onDestroy raises the destroyed flag, and the guard and wrapper helpers let subclasses
 * reject calls once that flag is set and log failed requests. start and stop are empty here;
 * RecordServiceImpl overrides start.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;

public class BaseService {
    public boolean destroyed;

    public boolean enabled;

    public IConfSession session;

    protected String getTag() {
        return getClass().getSimpleName();
    }

    public void attach(Context context, IConfSession session) {
        this.session = session;
    }

    /**
     * Forwards to attach, so a subclass that overrides attach also handles this entry point.
     */
    public void attach2(Context context, IConfSession session) {
        attach(context, session);
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void start() {
    }

    public void stop() {
    }

    public final boolean isDestroyed() {
        if (destroyed) {
            DDLog.b("BaseService", "service already destroyed");
        }
        return destroyed;
    }

    /**
     * When destroyed, returns true and fails the callback with a "service already destroyed"
     * error. Otherwise it returns false and leaves the callback untouched.
     */
    public final boolean rejectIfDestroyed(final DDCallback callback) {
        if (destroyed) {
            DDLog.b("BaseService", "service already destroyed");
            CallbackUtils2.notifyFail(callback, ErrorInfo2.fromMessage("service already destroyed"));
        }
        return destroyed;
    }

    /**
     * Wraps the callback so that failures are logged under the subclass's tag before being
     * forwarded, while successes pass straight through.
     */
    protected final <T> DDCallback<T> wrapCallback(final DDCallback<T> callback) {
        return new DDCallback<T>() {
            @Override
            public final void onSuccess(T success) {
                CallbackUtils2.notifySuccess(callback, success);
            }

            @Override
            public final void onFail(ErrorInfo2 err) {
                String tag = getTag();
                DDLog.b(tag, StringUtils.concat(tag,
                            " fail: ", ErrorInfo2.describe(err)));
                CallbackUtils2.notifyFail(callback, err);
            }
        };
    }
}
