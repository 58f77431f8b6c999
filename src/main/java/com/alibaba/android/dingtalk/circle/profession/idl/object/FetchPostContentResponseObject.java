package com.alibaba.android.dingtalk.circle.profession.idl.object;

import java.io.Serializable;
import java.util.List;

/** A page of posts from the circle server, with the id of the request and whether more follow. */
public class FetchPostContentResponseObject implements Serializable {
    public List<ContentObject> contents;
    public String requestId;
    public boolean hasMore;
}
