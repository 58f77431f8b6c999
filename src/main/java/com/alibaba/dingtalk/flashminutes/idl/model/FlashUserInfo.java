package com.alibaba.dingtalk.flashminutes.idl.model;

/** Who made a minutes. */
public class FlashUserInfo implements java.io.Serializable {
    public Long uid;
    public String nick;
}
