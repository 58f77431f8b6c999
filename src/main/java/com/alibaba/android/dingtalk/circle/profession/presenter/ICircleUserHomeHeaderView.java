package com.alibaba.android.dingtalk.circle.profession.presenter;

/** What a user page's head hears of the follow requests it made. */
public interface ICircleUserHomeHeaderView {
    void onFollowAction(long uid, String corpId, boolean isSuccess);

    void onUnFollowAction(long uid, String corpId, boolean isSuccess);
}
