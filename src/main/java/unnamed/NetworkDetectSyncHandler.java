/*
 * Receives network-detection pushes over the sync channel and hands each non-null model to
 * NetworkDetectDispatcher by its business type and parameters.
 */
package unnamed;

import com.alibaba.android.teleconf.mozi.model.NetworkDetectModel;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncType;

import java.util.List;

public final class NetworkDetectSyncHandler extends SyncDataHandler<NetworkDetectModel> {
    public NetworkDetectSyncHandler() {
        super(SyncType.SYNC_A, "52", 52002, NetworkDetectModel.class);
    }

    @Override
    public final void onReceived(List<NetworkDetectModel> list, SyncAck syncAck) {
        if (syncAck != null) {
            // The batch is acknowledged before dispatching, even when the list is null, so an
            // error during dispatch comes after the ack is already sent.
            syncAck.success();
        }
        if (list != null) {
            for (NetworkDetectModel networkDetectModel : list) {
                if (networkDetectModel != null) {
                    NetworkDetectDispatcher.dispatch(networkDetectModel.bizType, networkDetectModel.params);
                }
            }
        }
    }
}
