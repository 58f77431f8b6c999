package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** The listener of the signed-in account's login state, as the last login page registered it. */
public final class LoginCallbackRegistry {
    private static final LoginCallbackRegistry INSTANCE = new LoginCallbackRegistry();

    private volatile ApiEventListener listener;

    private LoginCallbackRegistry() {
    }

    public static LoginCallbackRegistry getInstance() {
        return INSTANCE;
    }

    public void register(ApiEventListener listener) {
        this.listener = listener;
    }

    /** Tells the registered listener of a state change. */
    @SuppressWarnings("unchecked")
    public void notify(LoginStatusObject status) {
        ApiEventListener current = listener;
        if (current != null) {
            current.onDataReceived(status);
        }
    }
}
