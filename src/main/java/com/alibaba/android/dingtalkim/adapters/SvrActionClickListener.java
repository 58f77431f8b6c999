package com.alibaba.android.dingtalkim.adapters;

import android.view.View;

import unnamed.MessageActionTracker;

/** The service desk row's actions (check the answer, feedback, open a ticket), reported by which was tapped. */
final class SvrActionClickListener implements View.OnClickListener {
    private final UserTextViewHolder holder;

    SvrActionClickListener(UserTextViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        String action = view == holder.feedbackView ? "SvrFeedback"
                : view.getId() == unnamed.R.id.check_answer ? "SvrCheckAnswer" : "SvrCreateTicket";
        MessageActionTracker.track(holder.currentMessage, action);
    }
}
