package com.alibaba.android.dingtalkim.session.header.model;

import java.io.Serializable;

/** A task pushed to the conversation list header: its texts, colours, images, link and expiry. */
public class PushTaskHeaderObject implements Serializable {
    public String title;
    public String titleColor;
    public String summary;
    public String summaryColor;
    /** Label text shown until the task is opened; then the count is shown. */
    public String text;
    public String count;
    public String redTextColor;
    public String redBgColor;
    /** Media ids. */
    public String icon;
    public String bgImage;
    public String bgColor;
    public String borderColor;
    public String taskUrl;
    /** Server time (ms) after which the task is gone. */
    public long expiredTime;
    public boolean shouldShake;
    public boolean isClicked;
}
