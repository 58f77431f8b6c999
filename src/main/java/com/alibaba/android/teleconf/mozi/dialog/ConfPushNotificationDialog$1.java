package com.alibaba.android.teleconf.mozi.dialog;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/** Shows a pushed notification dialog when its time comes. */
public final class ConfPushNotificationDialog$1 implements Runnable {

    private final DDAppCompatAlertDialog.Builder builder;

    public ConfPushNotificationDialog$1(DDAppCompatAlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void run() {
        builder.show();
    }
}
