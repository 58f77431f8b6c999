package com.alibaba.android.ding.base.objects.idl;

import java.util.List;

/** A DING comment as the server takes and gives it. */
public class DingCommentModel {
    public Long dingId;
    public Long commentId;
    public UidExModel commenterUidEx;
    public Long createAt;
    public CommentContentModel commentContentModel;
    public Integer confirmType;
    public List<Long> replyIds;
    public List<String> attachments;
    public String commenter;
    public List<String> replyNames;
    public Boolean isCheckIn;
    public Integer meetingScore;
    public Boolean isAnonymous;
    public Integer userCommentCount;
    public String commentNote;
    public Boolean isSyncGroup;
    public Boolean needCloseNoticeView;
    public Integer quickReplyFlag;
}
