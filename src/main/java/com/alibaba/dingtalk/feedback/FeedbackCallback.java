package com.alibaba.dingtalk.feedback;

/**
 * Hears how a feedback request ended, with a reason.
 */
public interface FeedbackCallback {

    enum Code {
        Done,
        Cancel,
        InvalidParams,
        Limited,
        NetworkError
    }

    void onCompletion(Code code, String reason);
}
