package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import unnamed.BaseClickInteractionView;
import unnamed.R;

/**
 * A user's message row that can carry interactions under its bubble (the click-interaction row,
 * a translation of its content).
 */
public abstract class AbsCommentMsgHolder extends AbsUserMsgHolder {

    /** The interaction row under the bubble; null for rows that have none. */
    protected BaseClickInteractionView clickInteractionView;
    /** The translation under the content, looked up by {@link #initTranslateView()}. */
    protected View translateLayout;
    protected TextView translateStatusView;

    protected AbsCommentMsgHolder(boolean isOutgoing) {
        super(isOutgoing);
    }

    @Override
    protected void initViews(Activity activity, View view) {
        super.initViews(activity, view);
        BaseClickInteractionView interaction = getClickInteractionView();
        if (interaction != null) {
            interaction.setParentView(view);
        }
    }

    protected BaseClickInteractionView getClickInteractionView() {
        return clickInteractionView;
    }

    /** Looks the translation views up once they are needed. */
    protected void initTranslateView() {
        if (this.translateLayout == null) {
            this.translateLayout = this.rootView.findViewById(R.id.chatting_translate_layout);
            this.translateStatusView = (TextView) this.rootView.findViewById(R.id.chatting_translate_status_tv);
        }
    }

    /** What a screen reader says for the row's voice ("" for rows without one). */
    public String getVoiceContentDescription() {
        return "";
    }
}
