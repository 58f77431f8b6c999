package com.alibaba.alimei.framework.model;

/** A mail account as the mail data keeps it: its id and its mailbox type (13 for Exchange). */
public class UserAccountModel {
    public final long id;
    public int accountType;

    public UserAccountModel(long id) {
        this.id = id;
    }
}
