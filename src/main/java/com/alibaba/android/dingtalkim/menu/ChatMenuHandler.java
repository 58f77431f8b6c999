package com.alibaba.android.dingtalkim.menu;

/** Carries out the action of one chat menu item; each menu plugin builds its own. */
public interface ChatMenuHandler {
}
