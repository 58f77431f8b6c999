package com.alibaba.android.dingtalkim.topic.view.adapter;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.topic.object.TopicSampleEmotionsObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/** A row of the reactions under a topic message, bound to the message, its chat and its place. */
public abstract class BaseTopicInteractionViewHolder extends RecyclerView.ViewHolder {
    protected final Activity activity;
    protected Message message;
    protected Conversation conversation;
    protected int position;
    protected TopicInteractionAdapterV2.ClickListener clickListener;
    /** Set when a partial answer (names still coming) arrived for this row. */
    protected boolean waitingForMore;

    protected BaseTopicInteractionViewHolder(Activity activity, View itemView, int position) {
        super(itemView);
        this.activity = activity;
        this.position = position;
    }

    public void bind(Message message, TopicInteractionAdapterV2 adapter, int position) {
        this.message = message;
        this.conversation = adapter.conversation;
        this.clickListener = adapter.clickListener;
        this.position = position;
        this.waitingForMore = false;
    }

    public abstract void bindSampleEmotions(TopicSampleEmotionsObject sampleEmotions);

    /** The row stays bound to its answer: more of it is on the way. */
    protected void keepAlive() {
        waitingForMore = true;
    }
}
