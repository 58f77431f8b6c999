package com.alibaba.android.dingtalkim.grouptag;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/** A group tag's look in one theme (light or dark): its colour as text, e.g. "#0a80ff". */
public class GroupTagStyleConfig implements Serializable {
    @JSONField(name = "color")
    public String color;
}
