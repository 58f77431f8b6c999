// Stand-in for the IM server's "at me" status of one message.
package com.alibaba.wukong.idl.im.models;

public class AtMeStatusModel implements java.io.Serializable {
    public Long messageId;
    public Integer status;
}
