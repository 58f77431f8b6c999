/*
 * Keeps per-account state for the logged-in user in a lazily created singleton: the open id from
 * AuthService, a ContextDataManager and a set of known uids. initOpenId sets up the account when
 * the open id is non-zero. That setup sets the current user on SessionTracker, initializes the
 * data manager and starts a one-thread loader that fills the uid set. Until loading finishes, or
 * after release, containsUid returns false and addUid and removeUid do nothing. Every method that
 * reads or writes the uid set synchronizes on the instance.
 */
package com.alibaba.android.user.internal;

import android.content.Context;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.auth.AuthService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ActivityUtils;
import unnamed.ContextDataManager;
import unnamed.SessionTracker;
import unnamed.UserServiceHub;

public class IMContextEngine {
    static IMContextEngine INSTANCE;
    public Context appContext;
    private ContextDataManager dataManager;
    private long openId;
    private Set<Long> loadedUids;

    public static synchronized IMContextEngine getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new IMContextEngine(Doraemon.getContext());
        }
        return INSTANCE;
    }

    /**
     * appContext stays null when the context passed in is null.
     */
    public IMContextEngine(Context context) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }
    }

    public final void initOpenId() {
        this.openId = AuthService.getInstance().getOpenId();
        // A zero open id means no account, so no session, data manager or uid loading is started.
        if (this.openId != 0L) {
            setupAccount(this.openId);
        }
    }

    private boolean setupAccount(long openId) {
        SessionTracker.getInstance().setCurrentUser(String.valueOf(openId));
        if (this.dataManager == null) {
            this.dataManager = new ContextDataManager();
        }
        this.dataManager.initialize();
        startUidLoading();
        return true;
    }

    // Loads the known uids in the background
    private void startUidLoading() {
        ActivityUtils.createThread("IMContextEngine", 1).start(new Runnable() {
            @Override
            public final void run() {
                IMContextEngine.getInstance().loadUids();
            }
        });
    }

    /**
     * Clears the data store and drops the uid set, so the next loadUids queries the store again.
     * The data manager is created first if missing, so clear always has a target.
     */
    public final void release() {
        if (this.dataManager == null) {
            this.dataManager = new ContextDataManager();
        }
        this.dataManager.dataStore.clear();
        synchronized (this) {
            this.loadedUids = null;
        }
    }

    public static long getCurrentOpenId() {
        return AuthService.getInstance().getOpenId();
    }

    public static long getLoginOpenId() {
        return AuthService.getInstance().getOpenId();
    }

    public final ContextDataManager getDataManager() {
        if (this.dataManager == null) {
            this.dataManager = new ContextDataManager();
        }
        return this.dataManager;
    }

    public final synchronized boolean isUidsLoaded() {
        return this.loadedUids != null;
    }

    /**
     * Runs the query only while no set is loaded. A null result becomes an empty set, which still
     * counts as loaded, so there is no retry until release.
     */
    public final synchronized void loadUids() {
        if (!isUidsLoaded()) {
            List<Long> uids = UserServiceHub.getInstance().getUserStore().queryAllUids();
            this.loadedUids = uids == null ? new HashSet<Long>() : new HashSet<>(uids);
        }
    }

    public final synchronized boolean containsUid(long uid) {
        if (isUidsLoaded() && this.loadedUids != null) {
            return this.loadedUids.contains(uid);
        }
        return false;
    }

    public final synchronized void addUid(long uid) {
        if (isUidsLoaded() && this.loadedUids != null) {
            this.loadedUids.add(uid);
        }
    }

    public final synchronized void removeUid(long uid) {
        if (isUidsLoaded() && this.loadedUids != null) {
            this.loadedUids.remove(uid);
        }
    }
}
