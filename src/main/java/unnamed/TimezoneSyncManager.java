/*
 * Keeps the cloud setting "timezone_offset" equal to the device's raw time zone offset for the
 * signed-in user. start checks login, syncs once and registers three listeners once: a cloud
 * setting change, a system time zone change and a network reconnect each trigger a new sync. A
 * failed upload sets needsRefresh, and the next network-OK event retries only while that flag is
 * set. Every entry point rechecks the login first.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alibaba.android.rimet.receiver.ConnectionChangeReceiver;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingListener;
import com.alibaba.wukong.settings.CloudSettingService;

import java.util.List;
import java.util.TimeZone;

public final class TimezoneSyncManager {

    private static TimezoneSyncManager instance = null;
    /**
     * Guards registerListeners, so repeated start calls add each listener and receiver only once.
     */
    private boolean listening = false;

    /**
     * Set to true only when uploading the offset fails, and cleared at the start of every sync, so
     * a reconnect retries at most until the next sync attempt.
     */
    boolean needsRefresh = false;

    private TimezoneSyncManager() {
    }

    public static synchronized TimezoneSyncManager getInstance() {
        if (instance == null) {
            instance = new TimezoneSyncManager();
        }
        return instance;
    }

    public final void start(final Context context) {
        if (!isLoggedIn()) {
            return;
        }
        syncTimezoneOffset();
        registerListeners(context);
    }

    private void registerListeners(final Context context) {
        if (listening) {
            return;
        }
        if (!isLoggedIn()) {
            return;
        }

        IMEngine.getIMService(CloudSettingService.class).addCloudSettingListener(new CloudSettingListener() {
            @Override
            public final void onChanged(List<CloudSetting> settings) {
                // Only changes to the "timezone_offset" key trigger a sync, so unrelated setting
                // updates are ignored.
                for (CloudSetting setting : settings) {
                    String key = setting.getKey();
                    if (key != null && key.equals("timezone_offset")) {
                        syncTimezoneOffset();
                    }
                }
            }
        });

        // The receiver is registered on the Context passed to start, so its lifetime follows that
        // Context.
        BroadcastReceiver timezoneChangedReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (intent != null && Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                    syncTimezoneOffset();
                }
            }
        };
        context.registerReceiver(timezoneChangedReceiver, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));

        ConnectionChangeReceiver.addListener(new ConnectionChangeReceiver.INetworkStatusChanged() {
            @Override
            public final void onNetworkOK() {
                if (needsRefresh) {
                    syncTimezoneOffset();
                }
            }

            @Override
            public final void onNetworkException() {}
        });
        listening = true;
    }

    /**
     * The stored string is compared with the raw offset in milliseconds. For UTC+8, the raw offset
     * is 28800000, so a stored "28800000" means no upload, while an empty or different value
     * uploads "28800000" to all scopes. getRawOffset ignores daylight saving time, so a DST switch
     * alone does not change the value.
     */
    final void syncTimezoneOffset() {
        if (!isLoggedIn()) {
            return;
        }
        needsRefresh = false;
        IMEngine.getIMService(CloudSettingService.class).getString("user_settings", "timezone_offset", new Callback() {
            @Override
            public final void onSuccess(Object data) {
                String str = (String) data;
                int offset = TimeZone.getDefault().getRawOffset();

                if (TextUtils.isEmpty(str) || !str.equals(String.valueOf(offset))) {
                    IMEngine.getIMService(CloudSettingService.class).updateString("user_settings", "timezone_offset", String.valueOf(TimeZone.getDefault().getRawOffset()), CloudSetting.EffectScopeType.ALL, new Callback() {
                        @Override
                        public final void onSuccess(Object data) {

                        }

                        @Override
                        public final void onException(String code, String reason) {
                            needsRefresh = true;
                        }

                        @Override
                        public final void onProgress(Object data, int progress) {

                        }
                    });
                }
            }

            // A failure while reading the stored value does not set needsRefresh, so a reconnect
            // does not retry after a failed read.
            @Override
            public final void onException(String code, String reason) {

            }

            @Override
            public final void onProgress(Object data, int progress) {

            }
        });
    }

    /**
     * Counts as logged in only when the user id is positive, equals the auth service's open id and
     * a session exists. For example, a stale user id left over from another account fails the
     * equality check.
     */
    private static boolean isLoggedIn() {
        long openId = UserEngine.getInstance().getUserId();
        return openId > 0
                && openId == AuthService.getInstance().getOpenId()
                && UserEngine.getInstance().getSession() != null;
    }
}
