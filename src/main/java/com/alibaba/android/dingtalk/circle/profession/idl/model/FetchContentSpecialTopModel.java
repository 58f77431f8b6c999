package com.alibaba.android.dingtalk.circle.profession.idl.model;

import java.io.Serializable;

/** Asks a feed fetch to put one post at the top of its first page. */
public class FetchContentSpecialTopModel implements Serializable {
    public long postId;
}
