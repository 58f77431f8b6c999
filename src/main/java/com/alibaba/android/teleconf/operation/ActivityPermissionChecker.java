/*
 * Gathers permissions with their warnings; check then asks for all of them in one
 * PermissionRequester call. Whether the answer is grant, denial or never-ask, report checks each
 * permission again with hasPermission. Warnings of refused required permissions are joined one per
 * line into one dialog, or a toast when the activity is not valid, before the callback runs.
 * checkPermissions wraps check and passes on the granted ones instead.
 */
package com.alibaba.android.teleconf.operation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.PermissionCallback;
import unnamed.PermissionRequester;

/**
 * Asks for a call's permissions in one request. The callback gets the ones still refused; for a
 * refused permission marked required its warning is shown.
 */
public class ActivityPermissionChecker {

    public interface PermissionCheckCallback {
        void onPermissionResult(List<String> denied);
    }

    private final Activity activity;
    /**
     * Keeps the order of adding and one entry per permission; adding a permission again replaces
     * its warning.
     */
    private final Map<String, String> warnTips = new LinkedHashMap<>();
    /**
     * Once added as required, a permission stays required even if it is added again as optional.
     */
    private final List<String> required = new ArrayList<>();

    public ActivityPermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public void addPermission(String permission, boolean isRequired, String warnTip) {
        warnTips.put(permission, warnTip);
        if (isRequired) {
            required.add(permission);
        }
    }

    public void check(final PermissionCheckCallback callback) {
        // All three outcomes go to report, so a partly granted request still reports exactly the
        // permissions still refused.
        PermissionRequester.requestPermissions(activity, warnTips.keySet().toArray(new String[0]), new PermissionCallback() {
            @Override
            public void grant() {
                report(callback);
            }

            @Override
            public void onDenied() {
                report(callback);
            }

            @Override
            public void onNeverAsk() {
                report(callback);
            }
        });
    }

    /** As check, but the callback gets the permissions that are granted. */
    public void checkPermissions(final PermissionCheckCallback callback) {
        check(new PermissionCheckCallback() {
            @Override
            public void onPermissionResult(List<String> denied) {
                // Every added permission minus the refused ones. With CAMERA and RECORD_AUDIO
                // added and RECORD_AUDIO refused, the callback gets [CAMERA].
                List<String> granted = new ArrayList<>(warnTips.keySet());
                granted.removeAll(denied);
                if (callback != null) {
                    callback.onPermissionResult(granted);
                }
            }
        });
    }

    private void report(PermissionCheckCallback callback) {
        List<String> denied = new ArrayList<>();
        List<String> tips = new ArrayList<>();
        for (String permission : warnTips.keySet()) {
            if (!PermissionRequester.hasPermission(activity, permission)) {
                denied.add(permission);
                // A refused permission that is optional or has no warning is still reported, but
                // adds no line to the dialog.
                if (required.contains(permission) && !TextUtils.isEmpty(warnTips.get(permission))) {
                    tips.add(warnTips.get(permission));
                }
            }
        }
        if (!tips.isEmpty()) {
            showTip(TextUtils.join("\n", tips));
        }
        if (callback != null) {
            callback.onPermissionResult(denied);
        }
    }

    /** The warning of a refused required permission while it shows, so the page can close it. */
    public TipDialog tipDialog;

    private void showTip(String tip) {
        // With no valid activity to host a dialog, the warning becomes a toast and tipDialog keeps
        // its old value.
        if (!ActivityUtils.isValid(activity)) {
            ActivityUtils.showToast(tip);
            return;
        }
        // show() returns the dialog, which is kept here; OK only closes it.
        tipDialog = new TipDialog(new AlertDialog.Builder(activity)
                .setMessage(tip)
                .setPositiveButton(android.R.string.ok, null)
                .show());
    }

    public static final class TipDialog {
        public final Dialog builder;

        TipDialog(Dialog builder) {
            this.builder = builder;
        }
    }
}
