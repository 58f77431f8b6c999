/*
 * Asks the user to agree to the login agreement, and remembers the answer in a private
 * shared-preferences file. isAgreed reads that flag, and show writes it when the user taps agree,
 * then calls the listener. Setting the listener before calling show is needed for the flow to
 * continue. Cancelling writes nothing and calls nothing.
 */
package com.alibaba.android.user.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

import unnamed.ActivityUtils;
import unnamed.ResourceIds4;

/**
 * Asks the user to agree to the user agreement and privacy policy before a login or
 * registration starts. Agreeing is remembered, and the listener goes on with the flow.
 */
public final class LoginPrivacyDialog {

    /** Told when the user agrees. */
    public interface Listener {
        void onAgree();
    }

    /**
     * isAgreed and the agree button use this same file and key, so they agree on one flag.
     */
    private static final String PREFS = "login_privacy";
    private static final String KEY_AGREED = "agreed";

    /**
     * Read when the user taps agree, so it can be set any time before then.
     */
    public Listener listener;

    public static LoginPrivacyDialog newInstance() {
        return new LoginPrivacyDialog();
    }

    public static boolean isAgreed() {
        Context context = unnamed.AppContextHolder.getContext();
        // With no app context, or with nothing saved yet, the answer is false.
        return context != null && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    public void show(final Activity activity) {
        // No dialog is shown for a dead activity, so the listener is not called either.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        new DDAppCompatAlertDialog.Builder(activity)
                .setTitle(ResourceIds4.StringResources.dt_login_privacy_title)
                .setMessage(ResourceIds4.StringResources.dt_login_privacy_content)
                .setPositiveButton(ResourceIds4.StringResources.dt_login_privacy_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply saves in the background, but the in-memory value changes at once,
                        // so isAgreed reads true straight away.
                        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, true).apply();
                        if (listener != null) {
                            // The listener runs only after the flag has been saved.
                            listener.onAgree();
                        }
                    }
                })
                .setNegativeButton(ResourceIds4.StringResources.cancel, null)
                .show();
    }
}
