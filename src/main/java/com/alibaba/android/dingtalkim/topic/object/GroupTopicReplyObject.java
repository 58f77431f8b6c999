/*
 * Holds one reply in a group topic, serializable and JSON-annotated, built either from a
 * GroupConvTopicReplyModel or from an SDK Message. The list form of fromIdl maps each model
 * through the single form. That form parses scalar fields through NumberParser and converts the
 * content message into a DtMessageModel. fromMessage reads the same fields straight from the
 * Message.
 */
package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DtMessageModel;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicReplyModel;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;
import unnamed.MessageModelConverter;

/**
 * 群话题回复
 */
public class GroupTopicReplyObject implements Serializable {
    private static final long serialVersionUID = 8623513282786509655L;

    /**
     * 回复人uid
     */
    @JSONField(name = "uid")
    public long mUid;

    /**
     * 回复内容类型
     */
    @JSONField(name = "contentType")
    public int mContentType;

    /**
     * 回复时间
     */
    @JSONField(name = "createAt")
    public long mCreateAt;

    /**
     * 回复消息
     */
    @JSONField(name = "contentMessage")
    public DtMessageModel mMessage;

    /**
     * 是否撤回
     */
    @JSONField(name = "recall")
    public boolean mRecall;

    /**
     * Returns null only for a null model; missing numeric or boolean values become 0 or false
     * through the NumberParser fallbacks.
     */
    public static GroupTopicReplyObject fromIdl(GroupConvTopicReplyModel model) {
        if (model == null) {
            return null;
        }

        GroupTopicReplyObject obj = new GroupTopicReplyObject();
        obj.mUid = NumberParser.safeLong(model.uid, 0L);
        obj.mContentType = NumberParser.safeInt(model.contentType, 0);
        obj.mCreateAt = NumberParser.safeLong(model.createAt, 0L);

        // Stays null when the content message or its base message is absent.
        String conversationId = null;
        if (model.contentMessage != null && model.contentMessage.baseMessage != null) {
            conversationId = model.contentMessage.baseMessage.conversationId;
        }
        // Uses the uid parsed by the safeLong call above, so a missing uid becomes 0. The reply
        // author's uid is passed as the sender.
        Message message = MessageModelConverter.toMessage(model.contentMessage, obj.mUid, null);
        obj.mMessage = IMInterface.getInstance().toDtMessageModel(message, conversationId);

        // Unlike fromMessage, the recall flag here comes straight from the model's recall value
        // rather than from recall or shield status.
        obj.mRecall = NumberParser.safeBoolean(model.recall, false);
        return obj;
    }

    /**
     * A null list gives null, not an empty list. Null entries are dropped, so three models with
     * one null give a list of two, and the initial capacity is the input size.
     */
    public static List<GroupTopicReplyObject> fromIdl(List<GroupConvTopicReplyModel> models) {
        List<GroupTopicReplyObject> objs = null;
        if (models != null) {
            int count = models.size();
            objs = new ArrayList<>(count);
            for (int i = 0; i < count; ++i) {
                GroupTopicReplyObject o = fromIdl(models.get(i));
                if (o != null) {
                    objs.add(o);
                }
            }
        }
        return objs;
    }

    /**
     * 从im的消息转换
     *
     * @param message sdk的消息
     * @return 群话题回复
     */
    public static GroupTopicReplyObject fromMessage(Message message) {
        if (message == null) {
            return null;
        }
        String conversationId = null;
        if (message.conversation() != null) {
            conversationId = message.conversation().conversationId();
        }
        GroupTopicReplyObject topicReplyObject = new GroupTopicReplyObject();
        topicReplyObject.mUid = message.senderId();
        // Without content the type keeps its default 0, just as the conversation id above stays
        // null without a conversation.
        if (message.messageContent() != null) {
            topicReplyObject.mContentType = message.messageContent().type();
        }
        topicReplyObject.mCreateAt = message.createdAt();
        topicReplyObject.mMessage = IMInterface.getInstance().toDtMessageModel(message, conversationId);
        // Counts as recalled when either the recall status or the shield status equals 1, so a
        // shielded message is treated like a recalled one.
        topicReplyObject.mRecall = (1 == message.recallStatus() || 1 == message.shieldStatus());
        return topicReplyObject;
    }

}
