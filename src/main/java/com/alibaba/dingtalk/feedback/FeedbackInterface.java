package com.alibaba.dingtalk.feedback;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

public class FeedbackInterface {

    public static FeedbackInterface getInstance() {
        return PluginManager.getInstance().getPlugin(FeedbackInterface.class);
    }

    public boolean isModuleEnabled() {
        return false;
    }

    /** Asks for feedback on scene; without a feedback module the request is reported as limited. */
    public void showFeedback(String scene, String bizId, String extra, FeedbackCallback callback) {
        if (callback != null) {
            callback.onCompletion(FeedbackCallback.Code.Limited, "no feedback module");
        }
    }

    public boolean isFeedbackEnabled() {
        return false;
    }
}
