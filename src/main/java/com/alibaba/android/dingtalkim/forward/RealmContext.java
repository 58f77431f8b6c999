package com.alibaba.android.dingtalkim.forward;

import com.alibaba.wukong.im.Conversation;

/** Where a forwarded thing comes from, for the Realm share check: its chat, or data type 1 (Realm data). */
public class RealmContext {
    public Conversation conversation;
    public int realmDataType;
}
