package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/** A profile found by keyword, with the page that shows it. */
public class SearchProfileResultObject implements Serializable {
    public long uid;
    public String name;
    public String url;
}
