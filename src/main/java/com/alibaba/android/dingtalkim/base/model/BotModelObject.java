package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/** A robot of a group: its uid, name and icon. */
public class BotModelObject implements Serializable {
    public long uid;
    public String name;
    public String icon;
}
