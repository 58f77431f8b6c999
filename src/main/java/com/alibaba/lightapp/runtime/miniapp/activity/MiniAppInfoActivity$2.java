package com.alibaba.lightapp.runtime.miniapp.activity;

import android.view.View;

final class MiniAppInfoActivity$2 implements View.OnClickListener {
    final MiniAppInfoActivity activity;

    MiniAppInfoActivity$2(MiniAppInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // Retrying loads the info again.
        activity.retryButton.setVisibility(View.GONE);
        activity.loadMiniAppInfo(activity.appId);
    }
}
