package com.alibaba.android.projection.manager;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** The share server's answer to the new local share; the start goes on either way. */
final class ShareCreateCallback implements ApiEventListener<Object> {
    final ProjectionEngine engine;

    ShareCreateCallback(ProjectionEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onDataReceived(Object data) {
        ProjectionEngine.logWithTag("createLocalShare", "success " + data);
    }

    @Override
    public void onException(String code, String reason) {
        ProjectionEngine.logWithTag("createLocalShare", "fail " + code + "," + reason);
    }
}
