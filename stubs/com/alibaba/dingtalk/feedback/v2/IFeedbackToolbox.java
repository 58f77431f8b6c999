// Stand-in for the feedback SDK's toolbox interface (outside code): what the host app offers to
// show and end feedback dialogs.
package com.alibaba.dingtalk.feedback.v2;

import com.alibaba.dingtalk.feedback.FeedbackCallback;

public interface IFeedbackToolbox {

    void showFeedbackWithCheck(String feedBackId, String bizId, String extension, FeedbackCallback userCallback);

    IFeedbackSession getFeedbackSession(String feedBackId);

    void dismissCurrentFeedback();
}
