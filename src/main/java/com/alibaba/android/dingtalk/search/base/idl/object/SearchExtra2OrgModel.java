package com.alibaba.android.dingtalk.search.base.idl.object;

import java.io.Serializable;

/** The extra line a contact result shows: why it was found. */
public class SearchExtra2OrgModel implements Serializable {
    public String explain;
}
