package com.alibaba.android.dingtalk.circle.profession.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.SparseArray;

import java.util.HashMap;

import unnamed.ActivityUtils;
import unnamed.CircleTracker;
import unnamed.R;

/** The dialog that suggests following the authors of a feed, one at a time for each page key. */
public final class ProfessionUserFollowRecommendDialog {

    private static final SparseArray<AlertDialog> SHOWN = new SparseArray<>();

    private ProfessionUserFollowRecommendDialog() {
    }

    public static void show(Activity activity, String spm, boolean fromPost, int key, HashMap<String, String> params) {
        if (!ActivityUtils.isAlive(activity) || SHOWN.get(key) != null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.dt_circle_follow_recommend_title)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(d -> SHOWN.remove(key));
        SHOWN.put(key, dialog);
        dialog.show();
        CircleTracker.getInstance().trackExposure(CircleTracker.PAGE, spm, params);
    }

    public static void cancel(int key) {
        AlertDialog dialog = SHOWN.get(key);
        SHOWN.remove(key);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
