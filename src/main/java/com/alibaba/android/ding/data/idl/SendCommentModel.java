package com.alibaba.android.ding.data.idl;

/** The server's answer to a sent comment: the id and time it gave the comment. */
public class SendCommentModel {
    public Long commentId;
    public Long createAt;
}
