package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/** A status a user sets (e.g. "in a meeting"): its text, icon, link and end time. */
public class PersonStatusObject implements Serializable {
    public String status;
    public String icon;
    public String url;
    /** When the status ends, ms; 0 for never. */
    public long endTime;
}
