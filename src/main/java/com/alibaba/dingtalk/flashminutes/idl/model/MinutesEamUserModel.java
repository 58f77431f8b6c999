package com.alibaba.dingtalk.flashminutes.idl.model;

/** A member who manages access to a minutes. */
public class MinutesEamUserModel implements java.io.Serializable {
    public Long memberId;
    public String name;
}
