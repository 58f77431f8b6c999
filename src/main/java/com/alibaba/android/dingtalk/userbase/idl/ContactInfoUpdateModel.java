package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

/** A change of the account used to log in, proven by the token of a code sent to it. */
public class ContactInfoUpdateModel implements Serializable {
    public String accountId;
    public String token;
    public int loginChannel;
}
