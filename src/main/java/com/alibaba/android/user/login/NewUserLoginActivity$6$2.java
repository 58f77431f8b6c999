package com.alibaba.android.user.login;

/** The exclusive-build Prepare node failed: its reason is shown. */
final class NewUserLoginActivity$6$2 implements Runnable {
    final NewUserLoginActivity$6 this$1;
    final String val$reason;

    NewUserLoginActivity$6$2(NewUserLoginActivity$6 outer, String reason) {
        this$1 = outer;
        val$reason = reason;
    }

    @Override
    public final void run() {
        if (!this$1.this$0.isFinishing()) {
            NewUserLoginActivity.showErrorDialog(this$1.this$0, val$reason);
        }
    }
}
