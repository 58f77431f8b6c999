package com.alibaba.android.user.login;

/** The exclusive-build Prepare node passed: the number check goes on. */
final class NewUserLoginActivity$6$1 implements Runnable {
    final NewUserLoginActivity$6 this$1;

    NewUserLoginActivity$6$1(NewUserLoginActivity$6 outer) {
        this$1 = outer;
    }

    @Override
    public final void run() {
        this$1.this$0.checkPhone(this$1.val$phone);
    }
}
