/*
 * Editor action handler for the replay comment box: the send action calls the activity's
 * sendComment.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's send key sends the comment. */
final class CommentSendActionListener implements TextView.OnEditorActionListener {
    final ReplayActivity activity;

    CommentSendActionListener(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Other actions return false so the editor's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            this.activity.sendComment();
            return true;
        }
        return false;
    }
}
