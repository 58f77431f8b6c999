// Stand-in for the IM server's sender-side read counts of a message.
package com.alibaba.wukong.idl.im.models;

public class MessageStatusModel implements java.io.Serializable {
    public Integer unReadCount;
    public Integer totalCount;
}
