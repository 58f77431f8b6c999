/*
 * Renders the text of a grouped run of identical text messages and lets the user repeat that text
 * with a "plus one" button. refreshContent and sendPlusOneMessage both pick their message through
 * findFirstValidMessage, which reads the messages list shared with the base holder.
 * updatePlusOneVisibility shows the button only when the conversation's memory cache enables it
 * and the senders are not restricted. createAnimator supplies the click animation used by the base
 * class.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder.sendergrid;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.widgets.animator.BaseConsecutiveClickAnimator;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.plusonescene.animator.ConsecutivePlusOneAnimator;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.message.MessageBuilderParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ConversationChecker;
import unnamed.Dimens;
import unnamed.MessageUtils;
import unnamed.MsgTextRenderer;
import unnamed.ImLogger;
import unnamed.ResourceIds2;
import unnamed.ResourceUtils;
import unnamed.SpmTracker;
import unnamed.ViewStates;
import unnamed.CollectionUtils;

public class CombinedTextGridViewHolder extends BaseCombinedGridViewHolder {
    /**
     * 刷新内容区
     */
    @Override
    protected final void refreshContent() {
        // Only an active state shows text; any other state clears the view so a recycled holder
        // never keeps stale content.
        if (viewState instanceof ViewStates.ActiveState) {
            // Someone else's copy is preferred; the current user's own copy is used only when no
            // other sender qualifies.
            Message msg = findFirstValidMessage(true);
            if (msg == null) {
                msg = findFirstValidMessage(false);
            }
            if (msg == null) {
                contentView.setText("");
                return;
            }
            String text = MessageUtils.getText(msg);
            float textSize;
            int animFlags;
            // Text made only of emotions is drawn at 48 instead of 24 and gets its own flag set,
            // so a single sticker-like emotion reads large in the grid.
            if (EmotionUtils.isEmotionOnly(text)) {
                textSize = 48;
                animFlags = 4;
            } else {
                textSize = 24;
                animFlags = 151;
            }
            MsgTextRenderer.render(context, msg, contentView, text, textSize, animFlags);
        } else {
            contentView.setText("");
        }
    }

    @Override
    protected final void updatePlusOneVisibility(List<Message> messages) {
        // Without a conversation there is no memory cache to read, so the button stays hidden.
        if (conversation == null) {
            plusOneView.setVisibility(View.GONE);
            return;
        }
        // The cache holds the string form of a boolean, so the check compares against "true"; a
        // missing entry or "false" hides the button.
        String plusOneTag = (String) conversation.getMemoryCache("key_plus_one_message_tag");
        if (TextUtils.equals(plusOneTag, String.valueOf(true))) {
            boolean jobWorkCircleConversation = false;
            // With a null or empty list the restriction check is skipped and the button is shown.
            if (!CollectionUtils.isEmpty(messages)) {
                long senderUId = 0;
                // only checked when all messages come from one sender
                boolean sameSender = true;

                // Null entries are skipped; the first non-null sender id becomes the reference,
                // and the loop stops at the first different sender.
                for (Message msg : messages) {
                    if (msg == null) {
                        continue;
                    }

                    if (senderUId == 0) {
                        senderUId = msg.senderId();
                    } else if (senderUId != msg.senderId()) {
                        sameSender = false;
                        break;
                    }
                }
                // The restriction lookup runs only when every non-null message has one sender; a
                // mix of senders always leaves the button visible.
                if (sameSender) {
                    jobWorkCircleConversation = ConversationChecker.isRestricted(
                            ContactInterface.getInstance().getUserById(senderUId));
                }
            }
            if (jobWorkCircleConversation) {
                plusOneView.setVisibility(View.GONE);
            } else {
                plusOneView.setVisibility(View.VISIBLE);
                // Bounds must be set explicitly because setCompoundDrawables, unlike the
                // intrinsic-bounds variant, draws the drawable with whatever bounds it already
                // has.
                Drawable icon = ResourceUtils.getDrawable(ResourceIds2.DrawableIds.icon_duplicate_message_btn);
                icon.setBounds(0, 0, Dimens.iconSize, Dimens.iconSize);
                plusOneText.setCompoundDrawables(icon, null, null, null);
            }
        } else {
            plusOneView.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void sendPlusOneMessage(final ChatMessageSender.ChatSenderListener senderListener) {
        // All three are needed later: the conversation for logging, the messages to copy and the
        // session conversation to send into.
        if (conversation == null || CollectionUtils.isEmpty(messages) || sessionConversation == null) {
            return;
        }
        //uploadClick
        Map<String, String> prop = new HashMap<>();
        prop.put("contentType", "1");
        SpmTracker.getTracker().uploadClickPropsWithSpmD("im_chat_samemessage_merge_plusone_click", prop);
        ImLogger.logDuplicateMessage(new String[]{"click add one view, mid=", String.valueOf(conversation.messageId())});

        // Here the user's own messages are allowed, so a run sent only by the current user can
        // still be repeated.
        Message message = findFirstValidMessage(false);
        if (message == null) {
            return;
        }
        // findFirstValidMessage returns only messages passing MessageUtils.isTextMessage, which
        // this cast to TextContent depends on.
        MessageContent.TextContent content = (MessageContent.TextContent) message.messageContent();
        ChatMessageSender chatSender = new ChatMessageSender(sessionConversation);
        chatSender.senderListener = senderListener;

        MessageBuilderParam messageBuilderParam = new MessageBuilderParam();
        // Text and both mention lists are copied, so the repeated message mentions the same people
        // as the one it repeats.
        messageBuilderParam.text = content.text();
        messageBuilderParam.atOpenIds = message.atOpenIds();
        messageBuilderParam.atCustomRoleIds = message.atCustomRoleIds();

        Map<String, String> extra = new HashMap<>();
        // Marks the outgoing message as created by the plus-one action.
        extra.put("fromPlusOne", Boolean.TRUE.toString());
        chatSender.sendTextMessage(messageBuilderParam, extra);
    }

    @Override
    protected final BaseConsecutiveClickAnimator createAnimator() {
        ConsecutivePlusOneAnimator animator = new ConsecutivePlusOneAnimator(context);
        // The animator is sized by the base class's plusOneSize; the second argument is passed as
        // 0.
        animator.init(plusOneSize, 0);
        return animator;
    }

    /**
     * Scans in list order and returns the first non-null text message that MessageUtils.isExcluded
     * does not reject; with ignoreMine it also skips the current user's messages. Returns null
     * when messages is null or nothing matches.
     */
    private Message findFirstValidMessage(boolean ignoreMine) {
        Message result = null;
        if (messages != null) {
            for (Message msg : messages) {
                if (msg != null && MessageUtils.isTextMessage(msg) && !MessageUtils.isExcluded(msg) && !(ignoreMine && msg.senderId() == UserEngineInterface.getInstance().getCurrentUserId())) {
                    result = msg;
                    break;
                }
            }
        }
        return result;
    }
}
