package com.alibaba.android.dingtalk.alipayinterface.mybank;

import android.content.Context;

/** What the bank identity SDK asks of the app: to open pages, and who the user is. */
public interface DTIDependents {
    void openUrl(Context context, String url);

    /** The user id given to the SDK; null when the app does not tell it. */
    default String getUserID() {
        return null;
    }
}
