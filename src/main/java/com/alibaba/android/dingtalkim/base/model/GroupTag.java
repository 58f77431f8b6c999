package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/** A tag shown beside a group's name: its text and its colour ("#rrggbb"). */
public class GroupTag implements Serializable {
    public String tagName;
    public String color;
}
