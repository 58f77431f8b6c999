/*
 * Reply inputs built through the nested Builder: set its public fields, then build copies each one
 * into the final fields of a new instance. Fields that are not set stay null, and replyType stays
 * 0.
 */
package com.alibaba.android.dingtalkim.imtools.reply;

import android.app.Activity;

import com.alibaba.wukong.im.Message;

import java.io.Serializable;

import unnamed.ReplyAnswerHolder;

/** What a markdown reply is made from. */
public class MarkdownReplyGenerateParam {
    public final Activity activity;
    public final Message message;
    public final PartialReplyObject partialReply;
    public final String sourceText;
    public final String atText;
    public final int replyType;
    public final ReplyAnswerHolder.Params answer;
    public final Serializable extra;

    /**
     * Values are copied once, so changing the builder after build does not affect a param already
     * built.
     */
    private MarkdownReplyGenerateParam(Builder builder) {
        activity = builder.activity;
        message = builder.message;
        partialReply = builder.partialReply;
        sourceText = builder.sourceText;
        atText = builder.atText;
        replyType = builder.replyType;
        answer = builder.answer;
        extra = builder.extra;
    }

    public static class Builder {
        public Activity activity;
        public Message message;
        public PartialReplyObject partialReply;
        public String sourceText;
        public String atText;
        public int replyType;
        public ReplyAnswerHolder.Params answer;
        public Serializable extra;

        /**
         * Each call returns a new instance, so one builder can produce several params.
         */
        public MarkdownReplyGenerateParam build() {
            return new MarkdownReplyGenerateParam(this);
        }
    }
}
