package com.alibaba.dingtalk.flashminutes.idl.model;

/** Whether the user administers the storage, else the admin's name. */
public class CheckUserAdminResponse implements java.io.Serializable {
    public Boolean isAdmin;
    public String adminNickName;
}
