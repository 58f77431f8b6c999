/*
 * Handles clicks on items in the link list. Opening a link marks it read, or shows a notice
 * instead if the message was recalled. Likes and unlikes go to ConversationChecker. A comment
 * either prepares the input panel for a first comment or opens the existing comment list.
 * replyMessage, set here on the activity, is what ConversationLinksInputListener.send replies to.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.DialogInterface;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder;
import com.alibaba.android.dingtalkim.adapters.ConversationLinksAdapter;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import unnamed.ActivityUtils;
import unnamed.AppContextHolder;
import unnamed.ConversationChecker;
import unnamed.FeatureFlagsImGray;
import unnamed.MessageUtils;
import unnamed.ResourceIds2;
import unnamed.ResourceUtils;

final class ConversationLinksItemClickListener implements ConversationLinksAdapter.OnItemViewClickListener {

    final ConversationLinksActivity activity;

    ConversationLinksItemClickListener(ConversationLinksActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUrlClick(Message message) {
        if (message != null) {
            // Only unread messages from other senders are marked read; the user's own messages are
            // left as they are.
            if (!message.iHaveRead()
                    && AppContextHolder.getInstance().account.getCurrentUid() != message.senderId()) {
                message.read();
            }
            // The recall check comes after marking read, so a recalled message is still marked
            // read; it shows a notice instead of opening the link.
            if (FeatureFlagsImGray.isRecallCheckEnabled() && MessageUtils.isRecalled(message)) {
                ConversationLinksActivity conversationLinksActivity = this.activity;
                String recalledNotice = ResourceUtils.context.getString(ResourceIds2.StringIds.dt_im_msg_has_recalled);
                String buttonText = ResourceUtils.context.getString(ResourceIds2.StringIds.dt_common_i_know);
                // The dialog's only button just dismisses it.
                DialogInterface.OnClickListener onClickListener = (di, i) -> dismissDialog(di, i);
                conversationLinksActivity.showCommonMsgDialog(recalledNotice, buttonText, onClickListener);
                return;
            }
            ConversationChecker.openLinkMessage(message, activity);
        }
    }

    @Override
    public final void onLikeClick(Message message, AbsChatViewHolder.OnProcessingListener onProcessingListener) {
        ConversationChecker.likeMessage(activity, message, onProcessingListener);
    }

    @Override
    public final void onCommentClick(Message message) {
        // The comment count decides the path: for example, a count of 0 opens the inline input,
        // while a count of 3 opens the comment list.
        if (ConversationChecker.getLongExtension(message, "reaction_comment_count") <= 0L) {
            // Set before the panel is shown, so a send from the panel replies to this message.
            activity.replyMessage = message;
            activity.inputPanel.setVisibility(View.VISIBLE);
            ActivityUtils.showSoftInput(activity, activity.inputPanel.getSendMessageEditText());
            String userName = "";
            // The sender's nick comes from the cache only; if the sender is not cached the name
            // stays empty.
            UserProfileObject minangleUserByImUserId = ContactInterface.getInterfaceImpl().getUserProfileFromCache(message.senderId());
            if (minangleUserByImUserId != null) {
                userName = minangleUserByImUserId.nick;
            }
            // The hint text is formatted with an empty string as its argument.
            String inputHintText = AppContextHolder.getInstance().getContext().getString(ResourceIds2.StringIds.dt_im_comment_link_tip, "");

            String messageTitle = "";
            // Only LinkedContent supplies a title; other content leaves it empty.
            if (message.messageContent() != null && message.messageContent() instanceof MessageContent.LinkedContent) {
                MessageContent.LinkedContent content = (MessageContent.LinkedContent) message.messageContent();
                messageTitle = content.title();
            }

            activity.inputPanel.setReplyTarget(true, userName, inputHintText, messageTitle);

            // Focus is requested after setReplyTarget so that typing goes to the edit text.
            activity.inputPanel.getSendMessageEditText().requestFocus();
        } else {
            ConversationChecker.openCommentList(activity, message);
        }
    }

    @Override
    public final void onCancelLickClick(Message message, AbsChatViewHolder.OnProcessingListener onProcessingListener) {
        // Unliking is passed straight to ConversationChecker together with the processing
        // listener.
        ConversationChecker.cancelLikeMessage(activity, message, onProcessingListener);
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
