package com.alibaba.dingtalk.flashminutes.idl.model;

/** A new session token of an existing task. */
public class GenerateTokenResponse implements java.io.Serializable {
    public String token;
}
