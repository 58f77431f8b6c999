package com.alibaba.android.dingtalkim.chat.msgtail.bean;

/** A tail under a chat message: its kind and the data it shows. */
public class MsgTailObject {

    public final TailTypeEnum type;
    public final String data;

    public MsgTailObject(TailTypeEnum type, String data) {
        this.type = type;
        this.data = data;
    }
}
