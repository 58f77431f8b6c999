package com.alibaba.alimei.sdk.model;

import java.io.Serializable;

/** A reply-to-all draft the mail SDK prepares for a mail. */
public class ReplyMailModel implements Serializable {
}
