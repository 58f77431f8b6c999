// Stand-in for the IM engine's listener of sync push progress.
package com.alibaba.wukong.sync;

public interface WKSyncStatusListener {

    void onSyncReceive(SyncPushObject syncPushObject);

    void onSyncProcessed(SyncPushObject syncPushObject);
}
