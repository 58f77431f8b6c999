/*
 * Adapts a load callback to an ApiEventListener: success gives the listener null, and a failure
 * passes on its code and reason while dropping the cause.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** The enterprise server's answer to the realm header injection, handed to the listener. */
final class RealmInjectCallback extends LoadCallback<Void> {
    private final RealmAuthenticator authenticator;
    private final ApiEventListener listener;

    RealmInjectCallback(RealmAuthenticator authenticator, ApiEventListener listener) {
        this.authenticator = authenticator;
        this.listener = listener;
    }

    /**
     * The listener must not be null, because both paths call it directly.
     */
    @Override
    public void onLoadSuccess(Void result) {
        listener.onDataReceived(null);
    }

    @Override
    public void onException(String code, String reason, Throwable cause) {
        listener.onException(code, reason);
    }
}
