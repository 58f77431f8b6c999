package com.alibaba.android.dingtalk.search.base.idl.object;

import java.io.Serializable;

/** The extra part of an org search answer: the tip the page shows over the results. */
public class SearchExtra2OrgListModel implements Serializable {
    public SearchTipsObject searchTipsObject;
}
