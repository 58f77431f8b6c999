/*
 * Carries one room comment as the server sends it; every field is boxed, so any of them may be
 * null.
 */
package com.alibaba.android.avbase.idl.model;

import java.io.Serializable;

/** A comment of an interaction room. */
public class InteractCommentModel implements Serializable {
    public Long commentId;
    public Long senderUid;
    public String senderNick;
    public String content;
    public Long createTime;
    public Long offsetTime;
}
