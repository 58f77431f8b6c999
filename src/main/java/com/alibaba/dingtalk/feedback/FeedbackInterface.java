/*
 * Feedback entry, got from PluginManager as the registered FeedbackInterface plugin. This base
 * reports both enable checks as false, and showFeedback passes its four arguments unchanged to the
 * feedback manager's singleton.
 */
package com.alibaba.dingtalk.feedback;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

public class FeedbackInterface {

    public static FeedbackInterface getInstance() {
        return PluginManager.getInstance().getPlugin(FeedbackInterface.class);
    }

    public boolean isModuleEnabled() {
        return false;
    }

    /** Asks for feedback on scene (the feedback id) through the feedback toolbox. */
    public void showFeedback(String scene, String bizId, String extra, FeedbackCallback callback) {
        unnamed.TeleFeedbackManager.INSTANCE.showFeedbackWithCheck(scene, bizId, extra, callback);
    }

    public boolean isFeedbackEnabled() {
        return false;
    }
}
