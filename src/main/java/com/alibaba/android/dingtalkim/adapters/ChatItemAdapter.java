package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.chat.msgtail.bean.MsgTailObject;
import com.alibaba.android.dingtalkim.chat.msgtail.bean.TailTypeEnum;

import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ChatViewHolderFactory;
import unnamed.ImGrayUtil;
import unnamed.MsgDisplayTypeResolver;
import unnamed.MsgTailProviders;
import unnamed.R;

/**
 * The chat's rows: each message is drawn by the holder of its display type, made once per row
 * and bound again as the row is reused. Kinds without a holder show as a line of text.
 */
public class ChatItemAdapter extends ArrayAdapter<Message> {

    /** The holder that shows each message now, by message id. */
    public final Map<Long, AbsChatViewHolder> holderCache = new HashMap<>();

    public ChatItemAdapter(Context context) {
        super(context, R.layout.chatting_item_plain, android.R.id.text1, new ArrayList<Message>());
    }

    public List<Message> getMessages() {
        List<Message> messages = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            messages.add(getItem(i));
        }
        return messages;
    }

    @Override
    public int getViewTypeCount() {
        return MsgDisplayType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return MsgDisplayTypeResolver.resolve(getItem(position)).ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = getItem(position);
        AbsChatViewHolder holder = convertView == null ? null : (AbsChatViewHolder) convertView.getTag();
        if (holder == null) {
            holder = ChatViewHolderFactory.create(message, MsgDisplayTypeResolver.resolve(message));
            if (holder == null) {
                View row = super.getView(position, convertView, parent);
                bindTail(row, message);
                return row;
            }
            convertView = holder.createView((Activity) getContext());
        }
        Message shown = holder.getMessage();
        if (shown != null && holderCache.get(shown.messageId()) == holder) {
            holderCache.remove(shown.messageId());
        }
        if (shown != null && shown != message) {
            holder.onRecycle();
        }
        holder.bindView((Activity) getContext(), IMEngine.getUid(), message, position);
        holderCache.put(message.messageId(), holder);
        return convertView;
    }

    /**
     * The message's tail under its row: the first a tail provider gives it (the rich-text tail
     * unless switched off), tapped as that provider says.
     */
    private static void bindTail(View row, Message message) {
        TextView tailView = (TextView) row.findViewById(R.id.chatting_msg_tail);
        MsgTailObject tail = MsgTailProviders.obtainTail(message);
        if (tail == null || (tail.type == TailTypeEnum.RichText && ImGrayUtil.isRichTextTailDisabled())) {
            tailView.setVisibility(View.GONE);
            tailView.setOnClickListener(null);
            return;
        }
        tailView.setVisibility(View.VISIBLE);
        tailView.setText(tail.type == TailTypeEnum.RichText ? row.getContext().getString(R.string.im_holders_tail_rich_text) : tail.data);
        tailView.setOnClickListener(MsgTailProviders.clickListenerOf(message, tail));
    }
}
