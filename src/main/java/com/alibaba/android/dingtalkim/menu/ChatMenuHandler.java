package com.alibaba.android.dingtalkim.menu;

import android.app.Activity;

import com.alibaba.wukong.im.Message;

/** Carries out the action of one chat menu item; each menu plugin builds its own. */
public interface ChatMenuHandler {

    /** Carries the item out on the message; a handler with nothing to do it through does nothing. */
    default void handle(Activity activity, Message message) {
    }
}
