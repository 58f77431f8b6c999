package com.alibaba.android.avbase.idl.model;

import java.io.Serializable;
import java.util.List;

/** The comments pinned at the top of a room. */
public class TopCommentModel implements Serializable {
    public List<InteractCommentModel> topCommentList;
}
