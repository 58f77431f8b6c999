package unnamed;

import java.util.Map;
import java.util.HashMap;
import com.alibaba.laiwang.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * What can be done with a message, judged from its content type, its state and the flags its
 * extension carries ("ding", "no_menu", ...).
 */
public final class MessageUtils {

    /** Content types. */
    static final int TYPE_TEXT = MessageContent.MESSAGE_TYPE_TEXT;
    static final int TYPE_IMAGE = MessageContent.MESSAGE_TYPE_IMAGE;
    static final int TYPE_AUDIO = MessageContent.MESSAGE_TYPE_AUDIO;
    static final int TYPE_LINK = MessageContent.MESSAGE_TYPE_LINKED;
    static final int TYPE_CUSTOM = MessageContent.MESSAGE_TYPE_CUSTOM;
    static final int TYPE_RICH_TEXT = 1300;
    static final int TYPE_MARKDOWN = 1200;
    static final int TYPE_MARKDOWN_ACTION = 1205;
    static final int TYPE_DX_CARD = 2900;
    /** Ids below this are made on the device before the server gives one. */
    private static final long LOCAL_ID_LIMIT = 1L << 32;

    private MessageUtils() {
    }

    static int typeOf(Message message) {
        return message == null || message.messageContent() == null ? 0 : message.messageContent().type();
    }

    private static boolean flag(Message message, String key) {
        return message != null && "1".equals(message.extension(key));
    }

    private static boolean sent(Message message) {
        return message != null && message.status() == Message.MessageStatus.SENT;
    }

    private static boolean normal(Message message) {
        return message != null && message.creatorType() != Message.CreatorType.SYSTEM
                && message.recallStatus() != 1 && message.shieldStatus() != 1;
    }

    // ---- kinds

    public static boolean isTextMessage(Message message) {
        return typeOf(message) == TYPE_TEXT;
    }

    public static boolean isRichTextMessage(Message message) {
        return typeOf(message) == TYPE_RICH_TEXT;
    }

    public static boolean isRichMessage(Message message) {
        int type = typeOf(message);
        return type == TYPE_RICH_TEXT || type == TYPE_MARKDOWN || type == TYPE_MARKDOWN_ACTION;
    }

    public static boolean isDxCardMessage(Message message) {
        return typeOf(message) == TYPE_DX_CARD;
    }

    /** An urgent-alert ("ding") message. */
    public static boolean isDingMessage(Message message) {
        return flag(message, "ding") || !TextUtils.isEmpty(message == null ? null : message.extension("dingId"));
    }

    public static boolean isEncryptedMessage(Message message) {
        return message != null && message.messageType() == Message.MessageType.ENCRYPT;
    }

    public static boolean isRecalled(Message message) {
        return message != null && message.recallStatus() == 1;
    }

    public static boolean isLocalMessageId(long messageId) {
        return messageId > 0 && messageId < LOCAL_ID_LIMIT;
    }

    /** System notices of the conversation do not move its modify time. */
    public static boolean isIgnoredForModifyTime(Message message) {
        return message.creatorType() == Message.CreatorType.SYSTEM || flag(message, "no_modify_time");
    }

    /** Messages whose content is drawn in a stub view of the bubble (cards and custom content). */
    public static boolean isStubContentMessage(Message message) {
        return typeOf(message) == TYPE_CUSTOM;
    }

    public static boolean isStubContentCard(Message message) {
        return isDxCardMessage(message);
    }

    /** Messages that are left out of repeated-text folding. */
    public static boolean isExcluded(Message message) {
        return !normal(message) || (message.atOpenIds() != null && !message.atOpenIds().isEmpty()) || flag(message, "no_combine");
    }

    public static String getText(Message message) {
        MessageContent content = message == null ? null : message.messageContent();
        return content instanceof MessageContent.TextContent ? ((MessageContent.TextContent) content).text() : null;
    }

    public static String getTextContent(Message message) {
        return getText(message);
    }

    public static List<Long> getSenderUids(List<Message> messages) {
        Set<Long> uids = new LinkedHashSet<>();
        if (messages != null) {
            for (Message m : messages) {
                if (m != null && m.senderId() > 0) {
                    uids.add(m.senderId());
                }
            }
        }
        return new ArrayList<>(uids);
    }

    // ---- menus

    /** Messages that get only "delete" as menu. */
    public static boolean isNoMenuMessage(Message message) {
        return flag(message, "no_menu");
    }

    /** Links the server has blocked ("blocked_url" of the message, or a link without a host). */
    public static boolean isBlockedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        Uri uri = Uri.parse(url);
        return uri.getHost() == null;
    }

    /** The user's own sent messages can be recalled. */
    public static boolean isRecallable(Message message) {
        return sent(message) && message.senderId() == IMEngine.getUid() && !isRecalled(message);
    }

    public static boolean canCopyText(Message message, Object option) {
        return normal(message) && (isTextMessage(message) || isRichMessage(message)) && !flag(message, "no_copy");
    }

    /** Urgent alerts, tasks and schedules can be made from sent, normal messages. */
    public static boolean supportsDing(Message message) {
        return normal(message) && sent(message) && !isEncryptedMessage(message);
    }

    public static boolean supportsDingNote(Message message) {
        return supportsDing(message) && (isTextMessage(message) || isRichMessage(message));
    }

    public static boolean isScheduleUnsupported(Message message) {
        return isDxCardMessage(message);
    }

    public static boolean isScheduleRestricted(Message message) {
        return flag(message, "no_schedule");
    }

    public static boolean supportsDoLater(Message message) {
        return normal(message) && sent(message) && message.senderId() != IMEngine.getUid();
    }

    public static boolean supportsFavorite(Message message) {
        return normal(message) && sent(message) && !isEncryptedMessage(message);
    }

    public static boolean supportsFavoriteEmotion(Message message) {
        return normal(message) && typeOf(message) == TYPE_IMAGE;
    }

    public static boolean blocksFavoriteEmotion(Message message) {
        return flag(message, "no_favorite_emotion");
    }

    /** The app-configured menu items ("ext config") are hidden on encrypted and system messages. */
    public static boolean hidesExtConfig(Message message) {
        return !normal(message) || isEncryptedMessage(message);
    }

    public static boolean allowsExtConfig(Message message) {
        return isTextMessage(message);
    }

    public static boolean acceptsExtConfig(Message message) {
        return isRichMessage(message);
    }

    public static boolean qualifiesForExtConfig(Message message) {
        return typeOf(message) == TYPE_LINK;
    }

    public static boolean isEligibleForExtConfig(Message message) {
        return typeOf(message) == TYPE_IMAGE;
    }

    // ---- conversations

    /** Messages of the conversation may be saved (not in an encrypted or burn chat). */
    public static boolean isSaveAllowed(Conversation conversation, Message message) {
        return conversation != null && normal(message) && !isEncryptedMessage(message)
                && !"1".equals(conversation.extension("disableSave"));
    }

    /** A card that tracks its own clicks says so in its extension; the app reports the others. */
    public static boolean isClickTrackable(Message message) {
        return flag(message, "card_click_track");
    }

    /** The text the row view shows for its markdown message: the first text view's text. */
    public static CharSequence getMarkdownText(android.view.View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CharSequence text = getMarkdownText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** A message that was translated keeps its original text under "msg_trans_original". */
    public static boolean hasTranslation(Message message) {
        return message != null && !android.text.TextUtils.isEmpty(message.extension("msg_trans_original"));
    }

    /** Link cards show for plain messages only, not for encrypted or burn-after-reading ones. */
    public static boolean isLinkCardEnabled(Message message) {
        return message != null && message.messageType() == Message.MessageType.NORMAL;
    }

    /** A played voice is read; one whose sender asked to know gets its click as well. */
    public static void markVoiceRead(Message message) {
        if (AudioMessageUtils.isClickMessage(message)) {
            message.viewMessage();
        } else {
            message.read();
        }
    }

    /** A voice that was dealt with elsewhere: recalled. */
    public static boolean isHandledAudio(Message message) {
        return message != null && message.recallStatus() != 0;
    }

    /** A voice still on its way (not sent yet). */
    public static boolean isPendingAudio(Message message) {
        return message != null && message.status() != Message.MessageStatus.SENT;
    }

    /** A voice message that may play on after the one before it. */
    public static boolean isAutoPlayCandidate(Message message) {
        return message != null && (message.messageContent() instanceof MessageContent.AudioContent
                || message.messageContent() instanceof MessageContent.EncryptAudioContent);
    }

    /** An image that may be liked in the preview: a sent, normal, plain message. */
    public static boolean isGoodLikeEnabled(Message message) {
        return normal(message) && sent(message) && !isEncryptedMessage(message);
    }

    // ---- space files

    /** The file a message carries; null for other messages. */
    public static SpaceDo getSpaceDo(Message message) {
        Object entity = MsgDisplayTypeResolver.getSpaceEntity(message);
        return entity instanceof SpaceDo ? (SpaceDo) entity : null;
    }

    public static int getSourceMessageType(Message message) {
        return typeOf(message);
    }

    /** A plain (not encrypted) file message. */
    public static boolean isFileSavable(Message message) {
        return getSpaceDo(message) != null && !isEncryptedMessage(message);
    }

    /** A message carrying a file or a file link; requireSent also wants it sent. */
    public static boolean checkFileMessage(Message message, boolean requireSent) {
        Object entity = MsgDisplayTypeResolver.getSpaceEntity(message);
        return (entity instanceof SpaceDo || entity instanceof SpaceLinkDo) && (!requireSent || sent(message));
    }

    public static boolean isOperationHidden(Message message) {
        return flag(message, "no_menu");
    }

    public static boolean isOperationAllowed(Message message) {
        return normal(message);
    }

    public static boolean isDriveSaveAllowed(Message message) {
        return isFileSavable(message);
    }

    public static boolean isFileSizeHidden(Message message) {
        return flag(message, "hide_file_size");
    }

    /** Adds headers to an image request's params. */
    public static void applyImageHeaders(ChatMsgImageCalculator.DisplayParams params, Map<String, String> headers) {
        if (params.headers == null) {
            params.headers = new HashMap<>();
        }
        params.headers.putAll(headers);
    }

    /** Encrypted files show a lock. */
    public static boolean shouldShowSecurityIcon(SpaceDo spaceDo) {
        return spaceDo != null && (spaceDo.isEncrypt() || spaceDo.isESafeNetEncrypt == 1);
    }

    /** A pinned box takes taps for its message (to show it) while the message is a normal one. */
    public static boolean isInterceptable(Message message) {
        return normal(message);
    }
}
