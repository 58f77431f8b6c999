package com.alibaba.android.dingtalkbase.models.dos.namecard;

/** A person's name card as a chat sends it: uid, name, phone (when shared) and avatar. */
public class NamecardDo {
    public long uid;
    public String name;
    public String phone;
    public String avatarMediaId;
}
