package com.alibaba.android.user.namecard.utils;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;

/**
 * The card cache of the signed-in user's own card. Each open() starts a new cache, which fetches
 * the user's profile once; the listener hears of it on the main thread.
 */
public final class NameCardCaches {

    private static volatile NameCardCache current;

    private NameCardCaches() {
    }

    public static NameCardCache open(NameCardCache.ProfileListener listener) {
        NameCardCache cache = new NameCardCache();
        if (listener != null) {
            cache.profileListeners.add(listener);
        }
        current = cache;
        return cache;
    }

    public static void close(NameCardCache cache, NameCardCache.ProfileListener listener) {
        if (cache != null) {
            cache.profileListeners.remove(listener);
        }
    }

    /** The profile the current cache holds for the user, or null. */
    public static UserProfileObject cachedProfile(long uid) {
        NameCardCache cache = current;
        NameCardCacheObject object = cache == null ? null : cache.cacheMap.get(uid);
        return object == null ? null : object.mUserProfileObject;
    }
}
