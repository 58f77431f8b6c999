/*
 * Message fields handed to EpMsgUserNick.getUserNick: conversation, message id, sender, content
 * type.
 */
package com.alibaba.dingtalk.im.openservice.model;

public class Message {
    public String conversationId;
    public long messageId;
    public long senderId;
    public int contentType;
}
