package com.alibaba.android.teleconf.mozi.biz.guide;

/**
 * The upgrade guide shown beside a paid function: its text and the button's name.
 */
public class PrivilegeGuide {
    private final String message;
    private final String buttonName;

    public PrivilegeGuide(String message, String buttonName) {
        this.message = message;
        this.buttonName = buttonName;
    }

    public String getMessage() {
        return message;
    }

    public String getButtonName() {
        return buttonName;
    }
}
