// Stand-in for the IM server's receiver-side read status of a message.
package com.alibaba.wukong.idl.im.models;

public class ReceiverMessageStatusModel implements java.io.Serializable {
    public Integer readStatus;
}
