/*
 * Holds the title, message and button list of the alert that a paid function shows. All three are
 * set once in the constructor and read through getters.
 */
package com.alibaba.android.teleconf.mozi.biz.guide;

import java.util.List;

/**
 * The alert a paid function shows: its title, message and buttons.
 */
public class PrivilegeActionAlert {
    private final String title;
    private final String message;
    private final List<PrivilegeActionAlertButton> buttons;

    public PrivilegeActionAlert(String title, String message, List<PrivilegeActionAlertButton> buttons) {
        this.title = title;
        this.message = message;
        // The list is stored as passed, so later changes the caller makes to it show through
        // getButtons.
        this.buttons = buttons;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public List<PrivilegeActionAlertButton> getButtons() {
        return buttons;
    }
}
