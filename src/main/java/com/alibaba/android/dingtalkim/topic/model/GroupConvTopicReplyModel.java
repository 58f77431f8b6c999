package com.alibaba.android.dingtalkim.topic.model;

import com.alibaba.wukong.idl.im.models.MessageModel;

import java.io.Serializable;

/** A reply to a group topic as the server sends it. */
public class GroupConvTopicReplyModel implements Serializable {
    public Long uid;
    public Integer contentType;
    public Long createAt;
    public MessageModel contentMessage;
    public Boolean recall;
}
