package com.alibaba.dingtalk.flashminutes.idl.model;

/** Asks who administers an organisation's storage. */
public class CheckUserAdminRequest implements java.io.Serializable {
    public Long orgId;
}
