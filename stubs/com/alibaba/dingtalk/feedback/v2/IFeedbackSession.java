// Stand-in for the feedback SDK's session interface (outside code): a feedback request from open to
// its end, telling a listener of each state.
package com.alibaba.dingtalk.feedback.v2;

import java.util.HashMap;
import java.util.Map;

public interface IFeedbackSession {

    enum State {
        Init, Opened, Jumped, Cancelled, Closed, Submitted, DirectSubmitted
    }

    interface OnStateChangeListener {
        void onStateChange(State newState);
    }

    String getFeedbackId();

    /** The question the dialog shows. */
    String getTitle();

    void close(State state);

    /** The open sessions by feedback id, for the dialogs that show them. */
    Map<String, IFeedbackSession> OPEN = new HashMap<>();
}
