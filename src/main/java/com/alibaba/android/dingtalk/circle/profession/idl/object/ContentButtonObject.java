package com.alibaba.android.dingtalk.circle.profession.idl.object;

import java.io.Serializable;

/** A button a post or page carries: its text, icon and the page it opens; exposed once shown and tracked. */
public class ContentButtonObject implements Serializable {
    public String text;
    public String icon;
    public String actionUrl;
    public transient boolean exposed;
}
