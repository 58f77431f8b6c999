package com.alibaba.lightapp.runtime.miniapp.activity;

import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppModel;

import unnamed.LoadCallback;
import unnamed.MainHandler;
import unnamed.MiniAppLogger;

final class MiniAppInfoActivity$3 extends LoadCallback {
    final MiniAppInfoActivity activity;
    final String appId;

    MiniAppInfoActivity$3(MiniAppInfoActivity activity, String appId) {
        this.activity=activity;
        this.appId = appId;
    }

    public final void onLoadSuccess(Object t) {
        // The result is expected to be a MiniAppModel or null. Any other type fails the cast.
        MiniAppModel model = (MiniAppModel) t;
        // View updates are posted to the main handler, because this callback may run off the UI
        // thread.
        MainHandler.getInstance().post(new MiniAppInfoActivity$3$1(this, model));
    }

    public final void onException(final String code, final String reason, Throwable throwable) {
        // Only the code and reason are logged. The throwable is dropped.
        MiniAppLogger.log("mini_app", activity.tag, new Object[]{"queryRpc", "getMiniAppOpenInfo", "onException", code, reason});
        MainHandler.getInstance().post(new MiniAppInfoActivity$3$2(this));
    }
}
