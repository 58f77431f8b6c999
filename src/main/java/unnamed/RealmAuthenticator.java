package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.realm.RealmInterface;

/**
 * Enterprise realm (private deployment) sign-in: whether the login pages are restricted, and the
 * identity-provider check a realm account goes through before its login completes.
 */
public final class RealmAuthenticator {

    public static final class Holder {
        public static final RealmAuthenticator INSTANCE = new RealmAuthenticator();

        private Holder() {
        }
    }

    public static final class Companion {
        public static final RealmAuthenticator instance = Holder.INSTANCE;

        private Companion() {
        }
    }

    /** An identity-provider check is under way. */
    public volatile boolean running;

    private RealmAuthenticator() {
    }

    /** A realm that hides the sign-up and third-party entries of the login page. */
    public boolean isRestricted() {
        return RealmInterface.getInstance().isBlocked();
    }

    /**
     * Checks the account with the realm's identity provider before its login completes. This
     * build reaches no identity provider of an enterprise, so the check has nothing to ask and
     * the listener is told at once with no result, which continues the login.
     */
    public void identifyIdpBeforeAuth(String statisticId, String phone, LoginResultModel loginResult, boolean deviceSecurity,
                                      String target, ApiEventListener listener) {
        running = true;
        ProfileLogger.debug("realm", "identifyIdpBeforeAuth " + (TextUtils.isEmpty(target) ? "" : target));
        running = false;
        if (listener != null) {
            listener.onDataReceived(null);
        }
    }

    /** The realm authorised this user for what its switches turn off (creating contacts...). */
    public static boolean isAuthorized() {
        return RealmInterface.getInstance().getBooleanOrDefault("realm_user_authorized", false);
    }

    /** The realm's identity provider identified the account; its answer. */
    public volatile boolean idpIdentified;
    public volatile com.alibaba.android.rimet.realm.model.EntIDPResult idpResult;

    /** The signed-in account is in a realm. */
    public static boolean isRealmEnabled() {
        return RealmInterface.getInstance().isRealmEnabled(UserEngine.getInstance().getCurrentUid());
    }

    /** A login completed: its identification is used up, the next login identifies again. */
    public void onLogin() {
        idpIdentified = false;
        idpResult = null;
    }
}
