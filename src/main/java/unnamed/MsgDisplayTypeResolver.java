/*
 * Picks a MsgDisplayType for each message. It also parses the JSON bodies held in message
 * extensions and caches them in the message's memory cache under two separate keys. resolve checks
 * from the most specific kinds to the generic ones, and it may parse and cache the space entity as
 * a side effect. A cached value is reused only when it is non-null, so failed or empty parses are
 * retried on every call.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.adapters.combinedholder.bean.CombinedTemplateMsgObject;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.almeto.android.dingtalk.redpackets.base.models.RedPacketsMessageBodyDo;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * How a message is drawn, from its sender and content, and the typed bodies of custom messages
 * (kept on the message once parsed).
 */
public final class MsgDisplayTypeResolver {

    private static final String CACHE_BODY = "display_body";

    private MsgDisplayTypeResolver() {
    }

    public static MsgDisplayType resolve(Message message) {
        // A null message is treated like a system one.
        if (message == null || message.creatorType() == Message.CreatorType.SYSTEM) {
            return MsgDisplayType.System;
        }
        // Sender direction picks To (sender equals the current IMEngine uid) or From for every
        // kind below except the two combined kinds.
        boolean mine = message.senderId() == IMEngine.getUid();
        MessageContent content = message.messageContent();
        // Missing content gives type 0, which matches none of the typed checks and falls through
        // to the card, space and other tests.
        int type = content == null ? 0 : content.type();
        // Combined text is tested before plain text because it also has the text type. A combined
        // text message therefore gets CombinedText whoever sent it.
        if (type == MessageContent.MESSAGE_TYPE_TEXT && CombineMessageUtils.isCombined(message)) {
            return MsgDisplayType.CombinedText;
        }
        if (type == MessageContent.MESSAGE_TYPE_CUSTOM && CombinedTemplateMsgObject.isTemplateMessage(message)) {
            return MsgDisplayType.CombinedTemplate;
        }
        if (type == MessageContent.MESSAGE_TYPE_TEXT) {
            return mine ? MsgDisplayType.ToText : MsgDisplayType.FromText;
        }
        if (type == MessageContent.MESSAGE_TYPE_AUDIO) {
            return mine ? MsgDisplayType.ToAudio : MsgDisplayType.FromAudio;
        }
        if (type == MessageContent.MESSAGE_TYPE_IMAGE) {
            return mine ? MsgDisplayType.ToImage : MsgDisplayType.FromImage;
        }
        if (type == MessageContent.MESSAGE_TYPE_VIDEO) {
            return mine ? MsgDisplayType.ToVideo : MsgDisplayType.FromVideo;
        }
        if (type == MessageContent.MESSAGE_TYPE_LINKED) {
            // Only the exact string "1" in the no_menu extension selects the no-menu link kinds.
            boolean noMenu = "1".equals(message.extension("no_menu"));
            return mine ? (noMenu ? MsgDisplayType.ToNoMenuLink : MsgDisplayType.ToLink)
                    : (noMenu ? MsgDisplayType.FromNoMenuLink : MsgDisplayType.FromLink);
        }
        if (MessageUtils.isDxCardMessage(message)) {
            return mine ? MsgDisplayType.ToCard : MsgDisplayType.FromCard;
        }
        if (getSpaceEntity(message) != null) {
            return mine ? MsgDisplayType.ToSpace : MsgDisplayType.FromSpace;
        }
        return mine ? MsgDisplayType.ToOther : MsgDisplayType.FromOther;
    }

    public static MsgDisplayType getDisplayType(Message message) {
        return resolve(message);
    }

    /** The red-packet body of a message of type 900 or 908: the JSON of its "body" extension. */
    public static Object parseBody(Message message) {
        if (message == null) {
            return null;
        }
        // A cached non-null body skips parsing. After resetContent stores null, the next call
        // parses again.
        Object cached = message.getMemoryCache(CACHE_BODY);
        if (cached != null) {
            return cached;
        }
        String json = message.extension("body");
        if (json == null || json.isEmpty()) {
            return null;
        }
        Object body;
        // Malformed JSON yields null, and nothing is cached.
        try {
            body = JsonUtils.parseObject(json, RedPacketsMessageBodyDo.class);
        } catch (RuntimeException e) {
            return null;
        }
        message.putMemoryCache(CACHE_BODY, body);
        return body;
    }

    /** The parsed display body cached on message, or null. */
    public static Object getContent(Message message) {
        // Reads the cache only and never parses, so this stays null until parseBody has succeeded.
        return message == null ? null : message.getMemoryCache(CACHE_BODY);
    }

    /** Drops the cached body, so a changed message is parsed again. */
    public static void resetContent(Message message) {
        message.putMemoryCache(CACHE_BODY, null);
    }

    private static final String CACHE_SPACE = "space_entity";

    /**
     * The cloud file (SpaceDo) or file link (SpaceLinkDo) a message carries as JSON in its
     * "space" or "space_link" extension, kept on the message once parsed; null for none.
     */
    public static Object getSpaceEntity(Message message) {
        if (message == null) {
            return null;
        }
        Object cached = message.getMemoryCache(CACHE_SPACE);
        if (cached != null) {
            return cached;
        }
        Object entity = null;
        try {
            // The space extension is tried first, and space_link is read only when space is absent
            // or empty. A message carrying both therefore gives a SpaceDo.
            String json = message.extension("space");
            if (json != null && !json.isEmpty()) {
                entity = JsonUtils.parseObject(json, SpaceDo.class);
            } else {
                json = message.extension("space_link");
                if (json != null && !json.isEmpty()) {
                    entity = JsonUtils.parseObject(json, SpaceLinkDo.class);
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        // Only a found entity is cached, so a message without one re-reads both extensions on each
        // call, including each resolve.
        if (entity != null) {
            message.putMemoryCache(CACHE_SPACE, entity);
        }
        return entity;
    }
}
