package com.alibaba.android.dingtalkim.topic.view.adapter;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.topic.object.TopicSampleEmotionsObject;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpMsgUserNick;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The reactions under a topic message, one row each; a null row is the trailing "more" row. Its
 * click listener (with the chat's nick plugin, if any) is shared by the rows.
 */
public class TopicInteractionAdapterV2 {

    /** Opens the message's full reaction list; names users through the nick plugin when one is set. */
    public static class ClickListener implements View.OnClickListener {
        public EpMsgUserNick nickPlugin;
        private final Runnable openMore;

        public ClickListener(EpMsgUserNick nickPlugin, Runnable openMore) {
            this.nickPlugin = nickPlugin;
            this.openMore = openMore;
        }

        @Override
        public void onClick(View v) {
            if (openMore != null) {
                openMore.run();
            }
        }
    }

    public final Activity activity;
    public final Conversation conversation;
    public final Message message;
    public final ClickListener clickListener;
    final List<TopicSampleEmotionsObject> rows = new ArrayList<>();

    public TopicInteractionAdapterV2(Activity activity, Conversation conversation, Message message, ClickListener clickListener) {
        this.activity = activity;
        this.conversation = conversation;
        this.message = message;
        this.clickListener = clickListener;
    }

    public void setRows(List<TopicSampleEmotionsObject> emotions, boolean hasMore) {
        rows.clear();
        if (emotions != null) {
            rows.addAll(emotions);
        }
        if (hasMore) {
            rows.add(null);
        }
    }

    public int getItemCount() {
        return rows.size();
    }

    public void onBindViewHolder(BaseTopicInteractionViewHolder holder, int position) {
        holder.bind(message, this, position);
        holder.bindSampleEmotions(rows.get(position));
    }
}
