package com.alibaba.android.rimet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import unnamed.Logger;

/**
 * Guards the activities that other apps can start: their context is attached through a proxy, and
 * an intent whose extras can't be read (a foreign or broken parcel) is replaced by one without
 * extras before the activity reads it.
 */
public final class ExportedActivityUtils {

    /** Hands the activity's attach step back to its own super call. */
    public interface ActivityProxy {
        void attachBaseContext(Context context);

        void superAttachBaseContext(Context context);
    }

    private ExportedActivityUtils() {
    }

    public static void attachBaseContext(Context context, ActivityProxy proxy) {
        proxy.superAttachBaseContext(context);
    }

    public static void beforeCreate(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        try {
            intent.getExtras();
            intent.hasExtra("");
        } catch (Throwable e) {
            Logger.log("dingtalkbase", "ExportedActivityUtils", "drop unreadable extras of " + activity.getClass().getSimpleName());
            Intent safe = new Intent(intent.getAction(), intent.getData());
            safe.setComponent(intent.getComponent());
            activity.setIntent(safe);
        }
    }
}
