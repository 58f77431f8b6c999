package unnamed;

import android.util.Log;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.wukong.Callback;

import java.util.Arrays;
import java.util.List;

/**
 * Log of the exclusive realm module, with the realm-type rules and user checks its classes share.
 * Realm types are bit flags: 1 the exclusive (legacy) realm, 4 the super realm.
 */
public final class VariantLogger {
    private static final String TAG = "Realm";
    private static final int TYPE_EXCLUSIVE = 1;
    private static final int TYPE_SUPER = 4;

    private VariantLogger() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(TAG, StringUtils.join("[", tag, "] ", msg));
    }

    public static void logTagged(String tag, String msg) {
        log(tag, msg);
    }

    /** The log goes straight to logcat, so there is nothing buffered to write out. */
    public static void flush() {
    }

    public static long getUid() {
        return UserEngine.getInstance().getCurrentUid();
    }

    public static long getCurrentUid() {
        return getUid();
    }

    public static boolean isExclusiveRealm(int type) {
        return (type & TYPE_EXCLUSIVE) != 0;
    }

    public static boolean isSuperRealm(int type) {
        return (type & TYPE_SUPER) != 0;
    }

    /** Types whose orgs may carry a custom tab. */
    public static boolean hasType(int type) {
        return isExclusiveRealm(type);
    }

    public static boolean isSuperRealmUser() {
        return isSuperRealm(UserRealmManager.InstanceHolder.instance.getUserRealmType());
    }

    public static boolean hasPackageIds(List<?> ids) {
        return ids != null && !ids.isEmpty();
    }

    /** True when the ids name one of this build's package ids. */
    public static boolean isPackageAvailable(List<?> ids) {
        if (ids == null || ids.isEmpty()) {
            return false;
        }
        List<String> packageIds = Arrays.asList(ApplicationPackages.list(AppContextHolder.getInstance().getContext()));
        for (Object id : ids) {
            if (id != null && packageIds.contains(String.valueOf(id))) {
                return true;
            }
        }
        return false;
    }

    /** The variable-module version last stored. */
    public static long getLatestVersion() {
        return PreferenceStore.getLong(null, "realm_variable_model_version");
    }

    public static long parseOrgId(String orgId) {
        return NumberParser.toLong(orgId, 0L);
    }

    /** A single chat counts when its peer (a uid) is a realm user. */
    public static void checkSingleConversation(long peerUid, Callback<Boolean> call) {
        if (peerUid == 0L) {
            call.onSuccess(false);
            return;
        }
        ContactInterface.getInstance().checkRealmUser(peerUid, call);
    }

    /** Removes a realm config value, both cached and stored. */
    public static Runnable buildRemoveTask(final String key) {
        return new Runnable() {
            @Override
            public void run() {
                RealmConfigStore.InstanceHolder.instance.values.remove(key);
                PreferenceStore.remove(null, key);
            }
        };
    }
}
