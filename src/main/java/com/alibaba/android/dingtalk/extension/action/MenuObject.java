package com.alibaba.android.dingtalk.extension.action;

import android.graphics.drawable.Drawable;

/** A menu entry an extension adds: its icon and title. */
public class MenuObject {
    public Drawable icon;
    public String title;
}
