package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** The end of the realm header injection: the login goes on (or stops) through the next listener. */
final class RealmInjectListener implements ApiEventListener<Object> {
    private final RealmAuthenticator authenticator;
    private final ApiEventListener next;

    RealmInjectListener(RealmAuthenticator authenticator, ApiEventListener next) {
        this.authenticator = authenticator;
        this.next = next;
    }

    @Override
    public void onDataReceived(Object data) {
        AuthLogger.log("realm", "injectRealmHeaderBeforeAuth suc", new Object[0]);
        next.onDataReceived(null);
    }

    @Override
    public void onException(String code, String reason) {
        AuthLogger.log("realm", "injectRealmHeaderBeforeAuth failed:%s %s", new Object[]{code, reason});
        // A realm login whose headers could not be set must identify again next time.
        authenticator.idpIdentified = false;
        next.onException(code, reason);
    }
}
