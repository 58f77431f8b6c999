package com.alibaba.dingtalk.im.openservice.extensionpoint;

import com.alibaba.android.dingtalk.extension.action.MenuObject;

/**
 * A menu entry whose icon is loaded from a url rather than given as a drawable.
 */
public class DynamicMenuObject extends MenuObject {
    public String iconUrl;
}
