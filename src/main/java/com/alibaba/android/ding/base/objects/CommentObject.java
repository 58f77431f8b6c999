/*
 * Plain serializable holder of one DING comment's fields, with no logic of its own. Its text and
 * mentions are held in content.
 */
package com.alibaba.android.ding.base.objects;

import java.io.Serializable;
import java.util.List;

/** A comment on a DING as the app shows it. */
public class CommentObject implements Serializable {
    public long dingId;
    public long commentId;
    public long commenterUid;
    public long createAt;
    /**
     * CommentContent is abstract, so this holds an instance of a subclass.
     */
    public CommentContent content;
    public int confirmType;
    public long[] replyIds;
    public List<String> attachments;
    public String commenter;
    public List<String> replyNames;
    public boolean isCheckIn;
    public int meetingScore;
    public boolean isAnonymous;
    public int userCommentCount;
    public String commentNote;
    public boolean isSyncGroup;
    public boolean needCloseNoticeView;
    public int quickReplyFlag;
}
