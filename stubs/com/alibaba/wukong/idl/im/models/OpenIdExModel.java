// Stand-in for the IM server's sender details (open id, nick) pushed with a message.
package com.alibaba.wukong.idl.im.models;

public class OpenIdExModel implements java.io.Serializable {
    public Long openId;
    public String nick;
    public String groupNick;
}
