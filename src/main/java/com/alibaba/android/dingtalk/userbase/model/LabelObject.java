package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/** A label of an org's contacts. */
public class LabelObject implements Serializable {
    public String name;

    /** Only its managers may choose it as a whole. */
    public boolean locked;
}
