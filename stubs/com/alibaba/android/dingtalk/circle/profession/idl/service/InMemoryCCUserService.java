// Stand-in for the circle server's user calls, client and server together: it keeps whom each
// signed-in user follows in memory and answers from it.
package com.alibaba.android.dingtalk.circle.profession.idl.service;

import com.alibaba.wukong.Callback;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ActivityUtils;

public class InMemoryCCUserService implements CCUserIService {

    private static final Map<Long, Set<Long>> FOLLOWS = new ConcurrentHashMap<>();

    /** Whom the signed-in user follows, as the server keeps it. */
    public static Set<Long> followedBy(long follower) {
        return FOLLOWS.computeIfAbsent(follower, k -> ConcurrentHashMap.newKeySet());
    }

    @Override
    public void follow(Long uid, Callback<Void> callback) {
        if (uid == null || uid <= 0) {
            callback.onException("400", "invalid uid");
            return;
        }
        followedBy(ActivityUtils.getCurrentUid()).add(uid);
        callback.onSuccess(null);
    }

    @Override
    public void unfollow(Long uid, Callback<Void> callback) {
        if (uid == null || uid <= 0) {
            callback.onException("400", "invalid uid");
            return;
        }
        followedBy(ActivityUtils.getCurrentUid()).remove(uid);
        callback.onSuccess(null);
    }
}
