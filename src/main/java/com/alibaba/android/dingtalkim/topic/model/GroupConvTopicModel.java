/*
 * Plain serializable data holder for a group topic, with boxed fields that may each be null: the
 * topic's message, its emotion and reply lists and two flags.
 */
package com.alibaba.android.dingtalkim.topic.model;

import com.alibaba.wukong.idl.im.models.MessageModel;

import java.io.Serializable;
import java.util.List;

/** A group conversation's topic as the server sends it. */
public class GroupConvTopicModel implements Serializable {
    public Long topicId;
    public Long messageId;
    public Long createAt;
    public Integer contentType;
    public MessageModel contentMessage;
    public List<GroupConvTopicEmotionModel> emotions;
    public List<GroupConvTopicReplyModel> replys;
    public Boolean hasMoreReplys;
    public Integer emotionCount;
    public Boolean hasMyEmotion;
}
