package com.alibaba.android.ding.base.objects.idl;

import java.util.Map;

/** A comment's content on the wire: its type, its text (for text comments) and its mentions. */
public class CommentContentModel {
    public Integer type;
    public TextCommentModel textContent;
    public Map<Long, String> atOpenIds;
}
