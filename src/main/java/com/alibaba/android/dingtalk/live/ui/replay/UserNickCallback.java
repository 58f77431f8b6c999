/*
 * Receives the viewer's nickname from an async request and stores it on the shared manager's
 * replay data. On failure it only logs the error message.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.mozisdk.utils.DDCallback;

import unnamed.ErrorInfo2;
import unnamed.LiveLogger;

final class UserNickCallback implements DDCallback {

    private final ReplayManager manager;

    UserNickCallback(ReplayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object o) {
        String userNick = (String) o;
        // The session may have ended or not yet set up its data; in that case the nickname is
        // dropped.
        if (manager.data != null) {
            LiveLogger.log("ReplayManager-", "initUserNick success");
            manager.data.userNick = userNick;
        } else {
            LiveLogger.log("ReplayManager-", "initUserNick mData = null");
        }
    }

    @Override
    public void onFail(ErrorInfo2 errorInfo2) {
        LiveLogger.log("ReplayManager-", "initUserNick failed, ", ErrorInfo2.getMessage(errorInfo2));
    }
}
