package com.alibaba.android.dingtalkim.session.plugin;

import android.app.Activity;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

/** A page's own handling of a row's click; false leaves it to the list. */
public interface CustomSessionListPlugin {
    boolean onItemClick(Activity activity, DingtalkConversation conversation);
}
