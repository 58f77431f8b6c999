package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/** One avatar of a conversation: the member's avatar media and nick. */
public class UserIconObject implements Serializable {
    public String mediaId;
    public String nick;
}
