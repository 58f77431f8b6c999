package com.alibaba.android.mozisdk.conf.service;

import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.utils.DDCallback;

/**
 * Locking the conference against new joiners.
 */
public interface ConfLockService extends ApiService {
    ConfInfo.LockStatus getLockStatus();

    void updateLockStatus(ConfInfo.LockStatus newStatus, DDCallback callback);

    /** Applies a lock status the server reported. */
    void onLockStatusChange(ConfInfo.LockStatus newStatus);
}
