package com.alibaba.dingtalk.launcherbase.home;

/** The badge on a home tab's button: a dot, a number or a text. */
public class TabAppNotificationModel {
    public static final String TYPE_DOT = "dot";
    public static final String TYPE_NUMBER = "number";
    public static final String TYPE_TEXT = "text";

    public String type;
    /** The number or text shown; null for a plain dot. */
    public String content;

    public TabAppNotificationModel(String type, String content) {
        this.type = type;
        this.content = content;
    }
}
