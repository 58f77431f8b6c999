package com.alibaba.android.avbase.idl.model;

import java.io.Serializable;

/** A page of the comments of a room, after loadMoreId, in sortType order. */
public class ListCommentReqModel implements Serializable {
    public String roomId;
    public Integer count;
    public String loadMoreId;
    public Integer sortType;
}
