/*
 * Shared base of the video rows, for sent and received alike. initViews, final here, finds the
 * bubble, card and length views and then calls setupExtraViews for each subclass's own views.
 * bindMessage, also final, writes the length when the content is a video and then hands the row to
 * bindVideoBubble.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import unnamed.R;

/**
 * A video message's row: the video's card in a bubble, with its length. The sent and received
 * sides give the layouts and draw the bubble.
 */
public abstract class UserVideoViewHolder extends AbsCommentMsgHolder {

    protected View bubbleView;
    protected DtCardView cardView;
    private TextView durationView;

    protected UserVideoViewHolder(boolean isOutgoing) {
        super(isOutgoing);
    }

    @Override
    protected final void initViews(Activity activity, View view) {
        super.initViews(activity, view);
        this.bubbleView = view.findViewById(R.id.chatting_video_bubble);
        this.cardView = (DtCardView) view.findViewById(R.id.chatting_card_view);
        this.durationView = (TextView) view.findViewById(R.id.chatting_video_duration_tv);
        setupExtraViews(view);
    }

    protected abstract void setupExtraViews(View view);

    protected abstract void bindVideoBubble(Activity activity, Message message);

    @Override
    protected final void bindMessage(Activity activity, Message message, int position) {
        MessageContent content = message.messageContent();
        if (content instanceof MessageContent.VideoContent) {
            // Rounds milliseconds up to whole seconds: 61001 ms gives (61001+999)/1000 = 62, shown
            // as 1:02. Content that is not video leaves the text from an earlier bind.
            long seconds = (((MessageContent.VideoContent) content).duration() + 999) / 1000;
            this.durationView.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
        }
        bindVideoBubble(activity, message);
    }
}
