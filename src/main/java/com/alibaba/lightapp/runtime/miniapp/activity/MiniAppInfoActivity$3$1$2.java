package com.alibaba.lightapp.runtime.miniapp.activity;

import android.view.View;

final class MiniAppInfoActivity$3$1$2 implements View.OnClickListener {
    final MiniAppInfoActivity$3$1 this$1;

    MiniAppInfoActivity$3$1$2(MiniAppInfoActivity$3$1 this$1) {
        this.this$1 = this$1;
    }

    public final void onClick(View v) {
        // Sharing fires the running mini app's share event.
        MiniAppInfoActivity.access$13900(this$1.callback.activity);
    }
}
