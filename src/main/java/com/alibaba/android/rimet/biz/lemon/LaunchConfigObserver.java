package com.alibaba.android.rimet.biz.lemon;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.rimet.launch.LaunchMonitor;

import java.util.HashSet;
import java.util.Set;

/**
 * Watches the config reads made while the app launches and keeps them (preferences
 * "launch_config", "launch_swtich_reqs": "module:key:default:constant") with the app's update
 * time, so that the next launch of the same install can read them ahead.
 */
public final class LaunchConfigObserver implements GaeaConfigInterface.ConfigGetObserver {

    /** One kept read: module a, key b, default c, constant d. */
    public static final class a_2 {
        public String a;
        public String b;
        public boolean c;
        public boolean d;
    }

    public final SharedPreferences a;
    public final Context b;

    public LaunchConfigObserver(Context context) {
        this.b = context;
        this.a = context == null ? null : context.getSharedPreferences("launch_config", Context.MODE_PRIVATE);
    }

    /** The time this install was last updated, or -1 when unknown. */
    public static long a(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.lastUpdateTime;
        } catch (Exception e) {
            return -1L;
        }
    }

    /** Forgets the kept reads and starts keeping them for the current install. */
    public void a() {
        if (a != null) {
            a.edit().remove("launch_swtich_reqs").putLong("app_update_time", a(b)).apply();
        }
    }

    @Override
    public boolean isEnable() {
        return a != null && !LaunchMonitor.getInstance().isLaunchFinished();
    }

    @Override
    public String getStringValue(String model, String key, String defValue, boolean isConstant, Long orgId) {
        return defValue;
    }

    /** Keeps a launch-time boolean read of the user's config (org reads are not kept). */
    @Override
    public boolean getBooleanValue(String model, String key, boolean defValue, boolean isConstant, Long orgId) {
        if (orgId == null && model != null && key != null && !model.contains(":") && !key.contains(":")) {
            String request = model + ":" + key + ":" + defValue + ":" + isConstant;
            synchronized (this) {
                Set<String> requests = a.getStringSet("launch_swtich_reqs", null);
                if (requests == null || !requests.contains(request)) {
                    Set<String> updated = requests == null ? new HashSet<String>() : new HashSet<>(requests);
                    updated.add(request);
                    a.edit().putStringSet("launch_swtich_reqs", updated).apply();
                }
            }
        }
        return defValue;
    }
}
