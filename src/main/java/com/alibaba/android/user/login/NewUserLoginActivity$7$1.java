package com.alibaba.android.user.login;

import android.content.DialogInterface;

/** Confirming the "not registered" dialog starts registration of the number. */
final class NewUserLoginActivity$7$1 implements DialogInterface.OnClickListener {
    final NewUserLoginActivity$7 this$1;

    NewUserLoginActivity$7$1(NewUserLoginActivity$7 outer) {
        this$1 = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NewUserLoginActivity.startPhoneAuth(this$1.this$0, this$1.val$phone);
    }
}
