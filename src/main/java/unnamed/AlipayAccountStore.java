package unnamed;

import android.content.Context;

/** The Alipay account bound to the signed-in user, kept in the app's preferences. */
public final class AlipayAccountStore {
    static final String PREFS = "alipay_account";
    static final String KEY = "account";

    private AlipayAccountStore() {
    }

    /** The bound account; null when none is bound. */
    public static String getAccount() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
    }

    /** Binds account; null unbinds. */
    public static void setAccount(String account) {
        AppContextHolder.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, account).apply();
    }
}
