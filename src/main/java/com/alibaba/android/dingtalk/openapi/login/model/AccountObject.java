package com.alibaba.android.dingtalk.openapi.login.model;

import java.io.Serializable;

/** The account a login uses: its kind and its value (the number, the mail address ...). */
public class AccountObject implements Serializable {
    public enum Type {
        Mobile,
        Email
    }

    public Type type;
    public String value;
}
