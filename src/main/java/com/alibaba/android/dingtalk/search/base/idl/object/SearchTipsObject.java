package com.alibaba.android.dingtalk.search.base.idl.object;

import java.io.Serializable;

/** A tip the server sends with search results, e.g. type "more_input" with its text. */
public class SearchTipsObject implements Serializable {
    public String type;
    public String tipsText;
}
