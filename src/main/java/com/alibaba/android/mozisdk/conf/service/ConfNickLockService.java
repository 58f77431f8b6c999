/*
 * Reads and requests the nickname-lock status, applies status changes the server reports, and lets
 * listeners hear each new status.
 */
package com.alibaba.android.mozisdk.conf.service;

import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.utils.DDCallback;

/**
 * Locking members' nicknames.
 */
public interface ConfNickLockService extends ApiService {

    interface NickLockStatusChangeListener {
        /**
         * Receives only the new status, not the previous one.
         */
        void onNickLockStatusChange(ConfInfo.NickLockStatus newStatus);
    }

    ConfInfo.NickLockStatus getNickLockStatus();

    /**
     * The callback hears the outcome of the request.
     */
    void updateNickLockStatus(ConfInfo.NickLockStatus newStatus, DDCallback callback);

    /** Applies a nick lock status the server reported. */
    void onLockStatusChange(ConfInfo.NickLockStatus newStatus);

    void registerNickLockStatusChange(NickLockStatusChangeListener listener);

    void unRegisterNickLockStatusChange(NickLockStatusChangeListener listener);
}
