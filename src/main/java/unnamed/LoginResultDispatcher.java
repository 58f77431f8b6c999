package unnamed;

/** Hands a login state change on: a state with a message tells the user. */
public final class LoginResultDispatcher {
    private static final LoginResultDispatcher INSTANCE = new LoginResultDispatcher();

    private LoginResultDispatcher() {
    }

    public static LoginResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(LoginStatusObject status) {
        ProfileLogger.log("LoginResultDispatcher", "status " + status.status);
        if (!android.text.TextUtils.isEmpty(status.message)) {
            ActivityUtils.showToast(status.message);
        }
    }
}
