// Stand-in for the IM server's pushed conversation unread data.
package com.alibaba.wukong.idl.im.models;

public class SyncConversationDataModel implements java.io.Serializable {
    public String cid;
    public Integer unreadPoint;
    /** The conversation's latest messages pushed with it. */
    public java.util.List<MessageModel> messageList;
}
