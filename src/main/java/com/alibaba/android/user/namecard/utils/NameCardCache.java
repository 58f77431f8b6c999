/*
 * Keeps per-uid name-card cache entries and seeds the entry for the signed-in user as soon as the
 * cache is built. The constructor starts an asynchronous profile fetch for the current uid. When
 * the fetch returns a profile, the matching cacheMap entry is created or refreshed in place, and
 * every ProfileListener is then told on the main thread. Fetch errors and progress events are
 * ignored, so a failed fetch leaves the cache unseeded and no listener is called.
 */
package com.alibaba.android.user.namecard.utils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.CardUserObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalk.userbase.model.bizcard.SimpleCardFriendObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.MainThreadHandler;
import unnamed.UserEngine;

public final class NameCardCache {
    /**
     * Entries keyed by uid; a ConcurrentHashMap, so the fetch callback and other readers need no
     * external lock.
     */
    Map<Long, NameCardCacheObject> cacheMap = new ConcurrentHashMap();
    private List<FreshListener> freshListeners = new CopyOnWriteArrayList();
    private List<Long> uids;
    /**
     * Copy-on-write, so listeners can register while the main-thread loop iterates.
     */
    List<ProfileListener> profileListeners = new CopyOnWriteArrayList();
    private ArrayList<SimpleCardFriendObject> friendCards;

    public interface FreshListener {
        void freshCard(CardUserObject cardUserObject);
    }

    public interface ProfileListener {
        void freshProfile(UserProfileObject userProfileObject);
    }

    NameCardCache() {
        long cUid = UserEngine.getInstance().getUid();
        // The callback may arrive after the constructor returns; the two empty overrides mean
        // errors are dropped without retry.
        ContactInterface.getInterfaceImpl().fetchUserProfile(cUid, new ApiEventListener() {
            @Override
            public final void onException(String code, String reason) {
            }

            @Override
            public final void onProgress(Object data, int progress) {
            }

            @Override
            public final void onDataReceived(Object data) {
                UserProfileObject avatarModel = (UserProfileObject) data;
                NameCardCache nameCardCache = NameCardCache.this;
                // A null profile is ignored and no listener is told.
                if (avatarModel != null) {
                    NameCardCacheObject cardCacheObject = nameCardCache.cacheMap.get(avatarModel.uid);
                    if (cardCacheObject == null) {
                        cardCacheObject = new NameCardCacheObject(avatarModel);
                        nameCardCache.cacheMap.put(avatarModel.uid, cardCacheObject);
                    } else {
                        cardCacheObject.mUserProfileObject = avatarModel;
                        cardCacheObject.uid = avatarModel.uid;
                        cardCacheObject.fillCardUser(avatarModel);
                    }
                    // Read back from the entry after it is created or updated, and captured for
                    // the posted runnable.
                    final UserProfileObject object = cardCacheObject.mUserProfileObject;
                    MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public final void run() {
                            // Each listener gets the same profile object, in registration order.
                            for (ProfileListener temp : NameCardCache.this.profileListeners) {
                                temp.freshProfile(object);
                            }
                        }
                    });
                }
            }
        });
        this.uids = new ArrayList();
        this.friendCards = new ArrayList();
    }
}
