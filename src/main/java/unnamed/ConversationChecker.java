package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Kinds of conversation (single, group, hidden, restricted) and the menu keys that conversations
 * and messages configure.
 */
public final class ConversationChecker {

    /** User type of accounts of the job-seeking circle, whose chats are restricted. */
    public static final int USER_TYPE_JOB_WORK_CIRCLE = 4;
    /** Config key of the menu keys for every message; per content type the type's number is the key. */
    public static final String MENU_KEYS_ALL = "all";

    private ConversationChecker() {
    }

    public static boolean isGroup(Conversation conversation) {
        return conversation != null && conversation.type() == Conversation.TYPE_GROUP;
    }

    public static boolean isGroupConversation(Conversation conversation) {
        return isGroup(conversation);
    }

    public static boolean isGroupMessage(Message message) {
        return message != null && isGroup(message.conversation());
    }

    public static boolean isSingleChat(Conversation conversation) {
        return conversation != null && conversation.type() == Conversation.TYPE_SINGLE;
    }

    /** Groups run by managers of an org (manage groups). */
    public static boolean isManagedGroup(Conversation conversation) {
        return isGroup(conversation) && "1".equals(conversation.extension("isMrgGroup"));
    }

    /** Single chats with a special account (service windows, robots). */
    public static boolean isSpecialConversation(Conversation conversation) {
        return isSingleChat(conversation) && !TextUtils.isEmpty(conversation.extension("specialType"));
    }

    public static boolean isHiddenConversation(Conversation conversation) {
        return conversation.status() == Conversation.ConversationStatus.HIDE || !conversation.isVisible();
    }

    /** Chats of the job-seeking circle: no calls, no adding members, no "+1". */
    public static boolean isRestricted(Conversation conversation) {
        return conversation != null && "1".equals(conversation.extension("jobWorkCircle"));
    }

    public static boolean isRestricted(UserProfileObject profile) {
        return profile != null && profile.userType == USER_TYPE_JOB_WORK_CIRCLE;
    }

    /** Conversations whose message list keeps a cache of loaded pages (not encrypted ones). */
    public static boolean isSupported(Conversation conversation) {
        return conversation != null && !ConversationTypeHelper.isEncrypted(conversation, false);
    }

    /** The user's main org. */
    public static long getMainOrgId() {
        return ContactInterface.getInstance().getCurrentOrgId();
    }

    public static long getLongExtension(Message message, String key) {
        return message == null ? 0 : NumberParser.parseLong(message.extension(key), 0L);
    }

    public static int getCount(Message message, String key) {
        return (int) getLongExtension(message, key);
    }

    // ---- menu keys

    /** A message names its own menu in the "menu_keys" extension: keys separated by commas. */
    public static boolean hasMessageMenuKeys(Message message) {
        return message != null && !TextUtils.isEmpty(message.extension("menu_keys"));
    }

    public static Set<String> getMessageMenuKeys(Message message) {
        return split(message == null ? null : message.extension("menu_keys"));
    }

    /** The conversation's configured keys for every message. */
    public static Set<String> getConfigMenuKeys(Map<String, String> config) {
        return split(config == null ? null : config.get(MENU_KEYS_ALL));
    }

    /** The conversation's configured keys for the message's content type. */
    public static Set<String> getConfigMenuKeysFor(Map<String, String> config, Message message) {
        if (config == null || message == null || message.messageContent() == null) {
            return Collections.emptySet();
        }
        return split(config.get(String.valueOf(message.messageContent().type())));
    }

    /** The message's own keys when it names some, else the conversation's for its content type. */
    public static Set<String> getMessageMenuKeysFor(Map<String, String> config, Message message) {
        return hasMessageMenuKeys(message) ? getMessageMenuKeys(message) : getConfigMenuKeysFor(config, message);
    }

    private static Set<String> split(String keys) {
        Set<String> out = new LinkedHashSet<>();
        if (!TextUtils.isEmpty(keys)) {
            for (String key : keys.split(",")) {
                if (!key.trim().isEmpty()) {
                    out.add(key.trim());
                }
            }
        }
        return out;
    }

    // ---- quotes

    /** The lines a quote of message puts into the input: "sender: text". */
    public static final class QuoteInfo {
        public final java.util.List<String> items = new java.util.ArrayList<>();
    }

    /** Null without a message; a text message gives one line, any other message its kind. */
    public static QuoteInfo getQuoteInfo(Message message, String userName) {
        if (message == null || message.messageContent() == null) {
            return null;
        }
        QuoteInfo info = new QuoteInfo();
        String text = message.messageContent() instanceof com.alibaba.wukong.im.MessageContent.TextContent
                ? ((com.alibaba.wukong.im.MessageContent.TextContent) message.messageContent()).text()
                : "[" + message.messageContent().type() + "]";
        info.items.add(userName + ": " + text);
        return info;
    }

    /** Notes on the message that it was quoted in the input of this screen. */
    public static void markQuoted(Message message, com.alibaba.android.dingtalkim.activities.QuoteManager manager) {
        if (message != null && manager != null && manager.hasQuote(message)) {
            message.updateLocalExtras(java.util.Collections.singletonMap("quoted", "1"));
        }
    }

    /** The page of a message and its replies is not part of this program: it is only logged. */
    public static void openMessageDetail(android.app.Activity activity, Message message) {
        ImLogger.logObjects("ConversationChecker", "message detail of ", message == null ? null : message.messageId());
    }

    // ---- links and comments

    /** Sends text (with its @ mentions) as a reply to message, in message's conversation. */
    public static void sendReply(Message replied, com.alibaba.wukong.im.message.MessageBuilderParam param, boolean silent,
                                 final com.alibaba.android.dingtalkbase.rpc.ApiEventListener<Message> listener) {
        if (replied == null || param == null || TextUtils.isEmpty(param.text)) {
            if (listener != null) {
                listener.onException("101002", "PARAMETER_ERR no message or text");
            }
            return;
        }
        com.alibaba.wukong.im.message.MessageImpl reply = (com.alibaba.wukong.im.message.MessageImpl)
                new com.alibaba.wukong.im.MessageBuilder().buildTextMessage(param.text);
        reply.mContent = new com.alibaba.wukong.im.MessageContent.ReplyMessageContent(replied,
                new com.alibaba.wukong.im.MessageContent.TextContent(param.text));
        reply.mCid = replied.conversation() == null ? null : replied.conversation().conversationId();
        reply.mAtOpenIds = param.atOpenIds;
        com.alibaba.wukong.im.IMEngine.getIMService(com.alibaba.wukong.im.MessageService.class).sendMessage(reply,
                new com.alibaba.wukong.Callback<Message>() {
                    @Override
                    public void onSuccess(Message sent) {
                        if (listener != null) {
                            listener.onDataReceived(sent);
                        }
                    }

                    @Override
                    public void onException(String code, String reason) {
                        if (listener != null) {
                            listener.onException(code, reason);
                        }
                    }

                    @Override
                    public void onProgress(Message data, int progress) {
                    }
                });
    }

    /** Opens the link of a link message in the app's web view. */
    public static void openLinkMessage(Message message, android.app.Activity activity) {
        if (message != null && message.messageContent() instanceof com.alibaba.wukong.im.MessageContent.LinkedContent) {
            ActivityLauncher.openUrl(activity, ((com.alibaba.wukong.im.MessageContent.LinkedContent) message.messageContent()).url());
        }
    }

    public static boolean isLiked(Message message) {
        return message != null && message.localExtras() != null && "1".equals(message.localExtras().get("liked"));
    }

    public static void likeMessage(android.app.Activity activity, Message message,
                                   com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder.OnProcessingListener listener) {
        setLiked(message, "1", listener);
    }

    public static void cancelLikeMessage(android.app.Activity activity, Message message,
                                         com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder.OnProcessingListener listener) {
        setLiked(message, "0", listener);
    }

    private static void setLiked(Message message, String liked,
                                 com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder.OnProcessingListener listener) {
        if (message == null) {
            return;
        }
        if (listener != null) {
            listener.onProcessing(true);
        }
        message.updateLocalExtras(java.util.Collections.singletonMap("liked", liked));
        if (listener != null) {
            listener.onProcessing(false);
        }
    }

    /** The comments of a message are shown on its detail page. */
    public static void openCommentList(android.app.Activity activity, Message message) {
        openMessageDetail(activity, message);
    }

    /** Checks that loaded messages belong to conversation; strays are reported. */
    public static void onMessagesLoaded(Conversation conversation, java.util.List<Message> messages) {
        if (conversation == null || messages == null) {
            return;
        }
        for (Message message : messages) {
            if (message != null && !com.alibaba.android.dingtalkim.imtools.ConversationUtils.isSameMessageConversation(message, conversation)) {
                ImLogger.reportError("ConversationChecker", StringUtils.concat(conversation.conversationId(),
                        " holds message ", String.valueOf(message.messageId()), " of another conversation"));
            }
        }
    }
}
