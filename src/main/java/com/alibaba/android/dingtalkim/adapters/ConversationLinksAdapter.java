/*
 * Lists a conversation's link messages from a private copy that setMessages fills, and builds each
 * row fresh as three text views: the link title, a like or cancel-like toggle, and a comment
 * button. Every tap goes to the OnItemViewClickListener given at construction, with the row's
 * message. Like taps also pass a processing callback. That callback disables the toggle while the
 * host works and refreshes the list when the host reports it is done, so the label is read again
 * from ConversationChecker.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConversationChecker;
import unnamed.R;

/** The link messages of a conversation: each row opens its link, likes it or comments on it. */
public class ConversationLinksAdapter extends BaseAdapter {

    public interface OnItemViewClickListener {
        void onUrlClick(Message message);

        /**
         * The host must call the listener with false when the request ends, or the toggle stays
         * disabled and the list is never redrawn.
         */
        void onLikeClick(Message message, AbsChatViewHolder.OnProcessingListener listener);

        void onCommentClick(Message message);

        void onCancelLickClick(Message message, AbsChatViewHolder.OnProcessingListener listener);
    }

    private final Context context;
    private final OnItemViewClickListener listener;
    private final List<Message> messages = new ArrayList<>();

    public ConversationLinksAdapter(Context context, OnItemViewClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Copies the given list, so later changes to the caller's list show only after the next call;
     * an empty list clears every row.
     */
    public void setMessages(List<Message> links) {
        messages.clear();
        messages.addAll(links);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the message id, not the position.
        return messages.get(position).messageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Message message = getItem(position);
        LinearLayout row = new LinearLayout(context);
        TextView link = new TextView(context);
        link.setId(R.id.conversation_link_title);
        MessageContent content = message.messageContent();
        // Messages whose content is not linked content show an empty title but still get like and
        // comment buttons.
        link.setText(content instanceof MessageContent.LinkedContent ? ((MessageContent.LinkedContent) content).title() : "");
        link.setOnClickListener(v -> listener.onUrlClick(message));
        row.addView(link, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Read once per bind: the click handler below chooses between like and cancel-like from
        // this snapshot, and only the getView that follows notifyDataSetChanged updates it.
        final boolean liked = ConversationChecker.isLiked(message);
        TextView like = new TextView(context);
        like.setId(R.id.conversation_link_like);
        like.setText(liked ? R.string.conversation_link_cancel_like : R.string.conversation_link_like);
        AbsChatViewHolder.OnProcessingListener refresh = processing -> {
            like.setEnabled(!processing);
            if (!processing) {
                notifyDataSetChanged();
            }
        };
        like.setOnClickListener(v -> {
            if (liked) {
                listener.onCancelLickClick(message, refresh);
            } else {
                listener.onLikeClick(message, refresh);
            }
        });
        row.addView(like);
        TextView comment = new TextView(context);
        comment.setId(R.id.conversation_link_comment);
        comment.setText(R.string.conversation_link_comment);
        comment.setOnClickListener(v -> listener.onCommentClick(message));
        row.addView(comment);
        return row;
    }
}
