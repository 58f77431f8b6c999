package unnamed;

import com.alibaba.wukong.sync.SyncPushObject;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.WKSyncStatusListener;

/**
 * The last step of the meeting module's init: from then on, sync pushes that arrive while a meeting
 * runs are written to the meeting's lifecycle trail ({@link LifecycleBridge}), so a meeting's
 * diagnostics show when its pushes came. Runs once; later calls do nothing.
 */
public final class SyncInitializer {

    private static boolean ran;

    private SyncInitializer() {
    }

    public static synchronized void run() {
        if (ran) {
            return;
        }
        ran = true;
        SyncService.getInstance().addSyncStatusListener(new WKSyncStatusListener() {
            @Override
            public void onSyncReceive(SyncPushObject syncPushObject) {
                if (ConfPushCenter.currentSession() != null) {
                    LifecycleBridge.record("sync received");
                }
            }

            @Override
            public void onSyncProcessed(SyncPushObject syncPushObject) {
            }
        });
    }
}
