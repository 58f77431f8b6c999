package com.alibaba.android.dingtalk.circle.profession.widget.dialog;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import unnamed.ActivityUtils;
import unnamed.PreferenceUtils;
import unnamed.R;

/** The guide to the teen mode of the video feeds, shown once. */
public final class TeenModelGuideDialog {

    private static final String KEY_SHOWN = "circle_pref_key_teen_model_guide_shown";

    private TeenModelGuideDialog() {
    }

    public static void showIfNeeded(FragmentActivity activity) {
        if (!PreferenceUtils.getBoolean(KEY_SHOWN, false)) {
            show(activity);
        }
    }

    public static void show(FragmentActivity activity) {
        if (!ActivityUtils.isAlive(activity)) {
            return;
        }
        PreferenceUtils.putBoolean(KEY_SHOWN, true);
        new AlertDialog.Builder(activity)
                .setMessage(R.string.dt_circle_teen_model_guide)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
