/*
 * Binds a conversation row. It fills the title, the group tags and a status line made of any
 * custom prefix followed by the latest text message, then the last-modified time and an unread
 * badge. The optional ICustomConversationStatus may add to the status line and hide the badge.
 */
package com.alibaba.android.dingtalkim.session.v7.holder;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.grouptag.GroupTagUnifyService;
import com.alibaba.android.rimet.R;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import unnamed.ConversationStatusTexts;

/** A conversation's row: title, status and last message, time and unread count. */
public class SessionTextItemHolder extends SessionItemHolder {
    protected final TextView titleView;
    protected final TextView contentView;
    protected final TextView timeView;
    protected final TextView unreadView;
    protected final android.widget.LinearLayout groupTagsView;

    public static int getLayoutId() {
        return R.layout.im_session_v7_text_item;
    }

    public SessionTextItemHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.v7_session_title);
        contentView = itemView.findViewById(R.id.v7_session_content);
        timeView = itemView.findViewById(R.id.v7_session_time);
        unreadView = itemView.findViewById(R.id.v7_session_unread);
        groupTagsView = itemView.findViewById(R.id.v7_session_group_tags);
    }

    @Override
    public void bind(DingtalkConversation dc, int position, int count, boolean scrolling) {
        Conversation conversation = dc.mConversation;
        // The display row's title wins; if it is empty, the engine conversation's title is used.
        // Without a conversation the title becomes null.
        titleView.setText(!TextUtils.isEmpty(dc.title) ? dc.title : conversation == null ? null : conversation.title());
        GroupTagUnifyService.getInstance().bindTags(itemView.getContext(), groupTagsView, dc);
        SpannableStringBuilder status = new SpannableStringBuilder();
        // Labels, color and span are built again on every bind, and only when a custom status
        // handler is set.
        if (customConversationStatus != null) {
            ConversationStatusTexts texts = new ConversationStatusTexts();
            texts.atMeText = itemView.getContext().getString(R.string.im_session_status_at_me);
            texts.specialAttentionText = itemView.getContext().getString(R.string.im_session_status_special_attention);
            texts.redPacketText = itemView.getContext().getString(R.string.im_session_status_red_packet);
            ForegroundColorSpan highlight = new ForegroundColorSpan(itemView.getContext().getResources()
                    .getColor(R.color.im_session_status_highlight, null));
            customConversationStatus.handleConversationStatus(texts, highlight, dc, status);
        }
        Message latest = conversation == null ? null : conversation.latestMessage();
        // Only text messages add content; any other message type leaves just the status prefix,
        // which may be empty.
        if (latest != null && latest.messageContent() instanceof MessageContent.TextContent) {
            status.append(((MessageContent.TextContent) latest.messageContent()).text());
        }
        contentView.setText(status);
        // A time of 0 or less shows an empty string. Otherwise the milliseconds are formatted as a
        // 24-hour hour and minute, for example 14:05.
        timeView.setText(conversation == null || conversation.getLastModify() <= 0 ? ""
                : DateFormat.format("HH:mm", conversation.getLastModify()));
        int unread = conversation == null ? 0 : conversation.unreadMessageCount();
        // With no custom handler the badge depends on the count alone. For example, 3 unread with
        // a handler returning false hides the badge.
        boolean showRemain = customConversationStatus == null || customConversationStatus.isShowConversationRemain(dc);
        unreadView.setVisibility(unread > 0 && showRemain ? View.VISIBLE : View.GONE);
        // The count text is set even when the badge is hidden.
        unreadView.setText(String.valueOf(unread));
    }
}
