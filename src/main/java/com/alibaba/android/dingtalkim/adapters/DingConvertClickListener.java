package com.alibaba.android.dingtalkim.adapters;

import android.view.View;

import unnamed.MessageActionTracker;

/** "Convert to DING" under a text message; the alert module that would take it is not in this build. */
final class DingConvertClickListener implements View.OnClickListener {
    private final UserTextViewHolder holder;

    DingConvertClickListener(UserTextViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        MessageActionTracker.track(holder.currentMessage, "ConvertToDing");
    }
}
