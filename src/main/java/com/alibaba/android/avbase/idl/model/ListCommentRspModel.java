package com.alibaba.android.avbase.idl.model;

import java.io.Serializable;
import java.util.List;

/** A page of comments and the pinned ones. */
public class ListCommentRspModel implements Serializable {
    public List<InteractCommentModel> commentList;
    public TopCommentModel topComment;
    public Boolean hasMore;
}
