// Stand-in for the IM server's pushed message.
package com.alibaba.wukong.idl.im.models;

public class MessageModel implements java.io.Serializable {
    public BaseMessageModel baseMessage;
    public Integer unreadCount;
    public Integer totalCount;
}
