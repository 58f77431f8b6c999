package com.alibaba.android.user.login;

import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

/** A choice in the more list: runs the item at that position; an item without a listener only closes the list. */
final class MoreListChoiceListener implements DialogInterface.OnClickListener {
    final NewUserLoginActivity activity;
    final LoginMoreList list;
    final DDAppCompatAlertDialog.Builder builder;

    MoreListChoiceListener(NewUserLoginActivity activity, LoginMoreList list, DDAppCompatAlertDialog.Builder builder) {
        this.activity = activity;
        this.list = list;
        this.builder = builder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LoginMoreList.LoginMoreItem item = list.get(which);
        if (item != null && item.listener != null) {
            item.listener.onClick();
        }
    }
}
