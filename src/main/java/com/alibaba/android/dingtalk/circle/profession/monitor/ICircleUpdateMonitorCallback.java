package com.alibaba.android.dingtalk.circle.profession.monitor;

import unnamed.UserFollowStatusEvent;

/** Hears the circle's changes that other pages make. */
public interface ICircleUpdateMonitorCallback {
    void onUserFollowStatusChanged(UserFollowStatusEvent event);
}
