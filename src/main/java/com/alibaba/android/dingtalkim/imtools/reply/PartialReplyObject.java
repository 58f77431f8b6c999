package com.alibaba.android.dingtalkim.imtools.reply;

import java.io.Serializable;

/** The part of a message's text that a reply quotes, when not the whole. */
public class PartialReplyObject implements Serializable {
    public String text;
}
