package com.alibaba.android.user.login;

import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/** A choice in the more list: runs the item at that position; an item without a listener only closes the list. */
final class NewUserLoginActivity$14 implements DialogInterface.OnClickListener {
    final NewUserLoginActivity val$activity;
    final LoginMoreList val$list;
    final DDAppCompatAlertDialog.Builder val$builder;

    NewUserLoginActivity$14(NewUserLoginActivity activity, LoginMoreList list, DDAppCompatAlertDialog.Builder builder) {
        val$activity = activity;
        val$list = list;
        val$builder = builder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LoginMoreList.LoginMoreItem item = val$list.get(which);
        if (item != null && item.listener != null) {
            item.listener.onClick();
        }
    }
}
