package com.alibaba.lightapp.runtime.miniapp.activity;

import android.view.View;

import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppModel;

final class MiniAppInfoActivity$4 implements View.OnClickListener {
    final MiniAppInfoActivity activity;
    final MiniAppModel model;

    MiniAppInfoActivity$4(MiniAppInfoActivity activity, MiniAppModel model) {
        this.activity = activity;
        this.model = model;
    }

    public final void onClick(View v) {
        // The feedback entry opens the feedback mini app.
        MiniAppInfoActivity.access$14200(activity, model);
    }
}
