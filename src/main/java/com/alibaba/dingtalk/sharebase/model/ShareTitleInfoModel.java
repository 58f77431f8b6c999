package com.alibaba.dingtalk.sharebase.model;

/** The title block of a shared card: title, subtitle and icon resource. */
public class ShareTitleInfoModel {
    public String title;
    public String subTitle;
    public int icon;
}
