package com.alibaba.android.dingtalkim.chatlist;

/**
 * Lets the list's host stop a load's result from reaching the list, e.g. once the screen is gone.
 * An intercepted load ends as a cancel.
 */
public interface OnLoadInterceptor {

    boolean interceptLoad();
}
