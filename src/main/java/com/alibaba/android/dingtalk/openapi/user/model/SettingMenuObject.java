package com.alibaba.android.dingtalk.openapi.user.model;

import com.alibaba.android.dingtalk.extension.action.MenuObject;

/** An entry an extension adds to the settings page. */
public class SettingMenuObject extends MenuObject {
}
