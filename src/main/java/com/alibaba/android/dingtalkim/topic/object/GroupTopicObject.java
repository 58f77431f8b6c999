/*
 * Holds one group-conversation topic in a serializable, JSON-annotated form and builds it from a
 * GroupConvTopicModel. fromIdl copies the scalar fields through NumberParser and hands the emotion
 * and reply lists to GroupTopicEmotionObject and GroupTopicReplyObject. It then converts the
 * embedded content message into a DtMessageModel via MessageModelConverter and IMInterface.
 */
package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DtMessageModel;
import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicModel;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.List;

import unnamed.NumberParser;
import unnamed.MessageModelConverter;

/**
 * 群话题
 */
public class GroupTopicObject implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible class changes.
     */
    private static final long serialVersionUID = 4783203147056127114L;

    /**
     * 话题id
     */
    @JSONField(name = "topicId")
    public long mTopicId;

    /**
     * 创建话题消息id
     */
    @JSONField(name = "messageId")
    public long mMessageId;

    /**
     * 创建话题消息时间
     */
    @JSONField(name = "createAt")
    public long mCreateAt;

    /**
     * 话题内容类型
     */
    @JSONField(name = "contentType")
    public int mContentType;

    /**
     * 话题内容
     */
    @JSONField(name = "contentMessage")
    public DtMessageModel mMessage;

    /**
     * 话题表情
     */
    @JSONField(name = "emotions")
    public List<GroupTopicEmotionObject> mEmotions;

    /**
     * 话题回复
     */
    @JSONField(name = "replys")
    public List<GroupTopicReplyObject> mReplies;

    /**
     * 是否有更多回复
     */
    @JSONField(name = "hasMoreReplys")
    public boolean mHasMoreReplies;

    /**
     * 表情数
     */
    @JSONField(name = "emotionCount")
    public int mEmotionCount;

    /**
     * 是否有自己的表情
     */
    @JSONField(name = "hasMyEmotion")
    public boolean mHasMyEmotion;

    /**
     * Returns null for a null model. Otherwise each numeric or boolean field is parsed with 0 or
     * false as the fallback value, so a partly filled model still yields an object.
     */
    public static GroupTopicObject fromIdl(GroupConvTopicModel model) {
        if (model == null) {
            return null;
        }

        GroupTopicObject obj = new GroupTopicObject();
        obj.mTopicId = NumberParser.safeLong(model.topicId, 0L);
        obj.mMessageId = NumberParser.safeLong(model.messageId, 0L);
        obj.mCreateAt = NumberParser.safeLong(model.createAt, 0L);
        obj.mContentType = NumberParser.safeInt(model.contentType, 0);
        obj.mEmotions = GroupTopicEmotionObject.fromIdl(model.emotions);
        obj.mReplies = GroupTopicReplyObject.fromIdl(model.replys);
        obj.mEmotionCount = NumberParser.safeInt(model.emotionCount, 0);
        obj.mHasMyEmotion = NumberParser.safeBoolean(model.hasMyEmotion, false);
        obj.mHasMoreReplies = NumberParser.safeBoolean(model.hasMoreReplys, false);

        // The conversation id stays null when the content message or its base message is missing,
        // and toDtMessageModel then receives null.
        String conversationId = null;
        if (model.contentMessage != null && model.contentMessage.baseMessage != null) {
            conversationId = model.contentMessage.baseMessage.conversationId;
        }
        // The current user's uid is passed here, whereas GroupTopicReplyObject passes the reply's
        // own uid. toMessage is called even when contentMessage is null, so its handling of null
        // decides mMessage.
        Message message = MessageModelConverter.toMessage(model.contentMessage, UserEngineInterface.getInstance().getCurrentUid(), null);
        obj.mMessage = IMInterface.getInstance().toDtMessageModel(message, conversationId);

        return obj;
    }
}
