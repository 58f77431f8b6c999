/*
 * Reads and writes feature switches kept in PreferenceStore2. Most are global boolean keys. The
 * sync switch is stored per user under a key derived from the open id. isEnabledForCurrentUser and
 * isSyncHandlerOpt read their preference once and then answer from static memory caches. Writes go
 * straight to preferences and do not touch those caches. A changed per-user switch is seen only
 * after clearSwitchCache.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.auth.AuthService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SyncSwitches {
    /**
     * Maps an open id to its built key string, so the string is concatenated once per id.
     */
    public static final Map<Long, String> syncKeyCache = new ConcurrentHashMap<>();
    /**
     * Null until isSyncHandlerOpt first reads the preference. setSyncHandlerOpt does not reset it.
     */
    public static Boolean syncHandlerCache = null;
    /**
     * Per-user switch values keyed by the sync key, filled by isEnabledForCurrentUser.
     */
    public static final ConcurrentHashMap<String, Boolean> switchCache = new ConcurrentHashMap<>();

    /**
     * Open id 42 gives "42_enabled_sync_v2". An empty or missing cache entry is rebuilt and stored
     * again.
     */
    private static String syncKey(long openId) {
        String syncKey = syncKeyCache.get(openId);
        if (TextUtils.isEmpty(syncKey)) {
            syncKey = openId + "_enabled_sync_v2";
            syncKeyCache.put(openId, syncKey);
        }
        return syncKey;
    }

    /**
     * Ids of zero or below are ignored. The new value is not put into switchCache, so it shows
     * only after clearSwitchCache.
     */
    public static void setEnabledSyncV2(long openId, boolean defVal) {
        if (openId > 0) {
            PreferenceStore2.getInstance().putBoolean(syncKey(openId), defVal);
        }
    }

    public static void setLastTimeSyncEnabled(boolean enabled) {
        PreferenceStore2.getInstance().putBoolean("enabled_last_time_sync_v2", enabled);
    }

    public static boolean isLastTimeSyncEnabled() {
        return PreferenceStore2.getInstance().getBoolean("enabled_last_time_sync_v2", false);
    }

    public static void setTokenOpt(boolean opt) {
        PreferenceStore2.getInstance().putBoolean("auth_token_opt", opt);
    }

    public static boolean isEnabledForCurrentUser() {
        long openId = AuthService.getInstance().getOpenId();
        // No valid user means the switch reads as off. The true default below applies only to a
        // logged-in user.
        if (openId <= 0) {
            return false;
        }
        boolean enabled;
        String key = syncKey(openId);
        // The stored switch is read once per key and then served from memory
        Boolean cache = switchCache.get(key);
        if (cache == null) {
            // An absent per-user key counts as enabled.
            enabled = PreferenceStore2.getInstance().getBoolean(key, true);
            // If another thread cached a value first, putIfAbsent returns that value and it wins
            // over the one just read.
            Boolean newCache = switchCache.putIfAbsent(key, enabled);
            if (newCache == null) {
                cache = Boolean.valueOf(enabled);
            } else {
                cache = newCache;
            }
        }
        enabled = cache.booleanValue();
        AuthLogger.log("Switch", "openId:", Long.valueOf(openId), ", switch:", Boolean.valueOf(enabled));
        return enabled;
    }

    public static void clearSwitchCache() {
        long openId = AuthService.getInstance().getOpenId();
        if (openId <= 0) {
            return;
        }
        // The cached value is removed, so the next read takes the stored preference again.
        switchCache.remove(syncKey(openId));
    }

    public static void setDidOpt(boolean opt) {
        PreferenceStore2.getInstance().putBoolean("auth_did_opt", opt);
    }

    public static void setFileFlowSecurityTrace(boolean enable) {
        PreferenceStore2.getInstance().putBoolean("auth_file_flow_security_trace", enable);
    }

    /**
     * Any exception while reading yields false. The same holds in isDidOpt and
     * isFileFlowSecurityTrace, even though their stored default is true.
     */
    public static boolean isTokenOpt() {
        try {
            return PreferenceStore2.getInstance().getBoolean("auth_token_opt", false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void setSyncHandlerOpt(boolean handlerOpt) {
        PreferenceStore2.getInstance().putBoolean("auth_sync_handler_opt", handlerOpt);
    }

    public static boolean isDidOpt() {
        try {
            return PreferenceStore2.getInstance().getBoolean("auth_did_opt", true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void setLoggerUploadTrack(boolean opt) {
        PreferenceStore2.getInstance().putBoolean("logger_upload_track_opt", opt);
    }

    public static boolean isFileFlowSecurityTrace() {
        try {
            return PreferenceStore2.getInstance().getBoolean("auth_file_flow_security_trace", true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isNestManagerPref() {
        return PreferenceStore2.getInstance().getBoolean("auth_nest_manager_pref_key", false);
    }

    public static boolean isUseOkHttpClient() {
        return PreferenceStore2.getInstance().getBoolean("auth_use_ok_http_client_pref_key", false);
    }

    public static boolean isSyncHandlerOpt() {
        // Only the first call reads preferences. Later calls return the cached Boolean, whatever
        // setSyncHandlerOpt has stored since.
        if (syncHandlerCache == null) {
            Boolean bool;
            if (PreferenceStore2.getInstance().getBoolean("auth_sync_handler_opt", false)) {
                bool = Boolean.TRUE;
            } else {
                bool = Boolean.FALSE;
            }
            syncHandlerCache = bool;
        }
        return syncHandlerCache.booleanValue();
    }

    public static boolean isLoggerUploadTrack() {
        try {
            return PreferenceStore2.getInstance().getBoolean("logger_upload_track_opt", false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
