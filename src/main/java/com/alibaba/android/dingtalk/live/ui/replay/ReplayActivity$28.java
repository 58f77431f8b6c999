package com.alibaba.android.dingtalk.live.ui.replay;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's send key sends the comment. */
final class ReplayActivity$28 implements TextView.OnEditorActionListener {
    final ReplayActivity this$0;

    ReplayActivity$28(ReplayActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            this.this$0.sendComment();
            return true;
        }
        return false;
    }
}
