package unnamed;

import android.accounts.Account;
import android.app.ActivityManager;
import android.text.TextUtils;

/**
 * Accounts for automatic test runs: monkey runs (the system's monkey drives the app) and tester
 * runs (switched on by the "tester_mode" preference). An account is kept (the tester's in a preference,
 * the monkey default in the asset monkey_account_for_default.txt) as
 * "number:password" and handed out as an Account whose name is the number and type the password.
 */
public final class TesterAccounts {
    private TesterAccounts() {
    }

    public static boolean isMonkeyMode() {
        return ActivityManager.isUserAMonkey();
    }

    public static boolean isTesterMode() {
        return PreferenceHelper.getBoolean(AppContextHolder.getContext(), "tester_mode", false);
    }

    public static Account getTesterAccount() {
        return parse(PreferenceHelper.getString("tester_account", ""));
    }

    public static Account getMonkeyAccount() {
        // The default monkey account ships as an asset (GaeaConfigMultiprocImpl checks it exists).
        try (java.io.InputStream in = AppContextHolder.getContext().getAssets().open("monkey_account_for_default.txt")) {
            return parse(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next().trim());
        } catch (Exception e) {
            return null;
        }
    }

    private static Account parse(String value) {
        int colon = value == null ? -1 : value.indexOf(':');
        if (colon <= 0 || colon == value.length() - 1) {
            return null;
        }
        return new Account(value.substring(0, colon), value.substring(colon + 1));
    }
}
