package com.alibaba.android.dingtalkim.topic.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.topic.object.TopicSampleEmotionsObject;
import com.alibaba.android.dingtalkim.topic.view.TopicTextEmotionTextView;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpMsgUserNick;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;
import unnamed.TopicSampleEmotionsViewHolder;

/**
 * The reactions under a topic message, one row each; a null row is the trailing "more" row. Its
 * click listener (with the chat's nick plugin, if any) is shared by the rows.
 */
public class TopicInteractionAdapterV2 extends RecyclerView.Adapter<BaseTopicInteractionViewHolder> {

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
        notifyDataSetChanged();
    }

    /**
     * The reactions a topic message carries: the JSON list in its "topic_sample_emotions"
     * extension; null for none.
     */
    public static List<TopicSampleEmotionsObject> sampleEmotionsOf(Message message) {
        return message == null ? null : JsonUtils.parseObject(message.extension("topic_sample_emotions"),
                new TypeReference<List<TopicSampleEmotionsObject>>() {
                });
    }

    /** Whether more reactions than the sample were given ("topic_more_emotions" is "1"). */
    public static boolean hasMoreEmotions(Message message) {
        return message != null && "1".equals(message.extension("topic_more_emotions"));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public BaseTopicInteractionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicSampleEmotionsViewHolder(activity, new TopicTextEmotionTextView(activity), 0);
    }

    @Override
    public void onBindViewHolder(BaseTopicInteractionViewHolder holder, int position) {
        holder.bind(message, this, position);
        holder.bindSampleEmotions(rows.get(position));
    }
}
