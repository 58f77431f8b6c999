package com.alibaba.android.dingtalk.circle.profession.idl.service;

import com.alibaba.wukong.Callback;

/** The circle server's calls on users: following and unfollowing them. */
public interface CCUserIService {

    void follow(Long uid, Callback<Void> callback);

    void unfollow(Long uid, Callback<Void> callback);
}
