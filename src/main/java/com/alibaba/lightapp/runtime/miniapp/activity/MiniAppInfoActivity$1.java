package com.alibaba.lightapp.runtime.miniapp.activity;

import android.view.View;

import unnamed.ActivityTasks;

final class MiniAppInfoActivity$1 implements View.OnClickListener {
    final MiniAppInfoActivity this$0;

    MiniAppInfoActivity$1(MiniAppInfoActivity this$0) {
        this.this$0 = this$0;
    }

    public final void onClick(View v) {
        // The back layout click finishes the activity, the same as the back key.
        ActivityTasks.finishTask(this.this$0);
    }
}
