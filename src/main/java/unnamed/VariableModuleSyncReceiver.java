/*
 * Receives variable-module pushes for sync type 43012 and passes each model to the
 * RealmExtensionManager singleton, which filters by version and saves in the background. Each push
 * is acknowledged before any model is handled. When the sync reports a too-long event, a full
 * fetch by RPC takes the place of the pushed data.
 */
package unnamed;

import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.rimet.realm.variant.idl.VariableModuleResultModel;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncEventListener;

import java.util.Iterator;
import java.util.List;

public final class VariableModuleSyncReceiver extends BaseSyncHandler<VariableModuleResultModel> {
    static final class InstanceHolder {
        static VariableModuleSyncReceiver instance = new VariableModuleSyncReceiver();

        private InstanceHolder() {
        }
    }

    private VariableModuleSyncReceiver() {
        super(43012, VariableModuleResultModel.class);
    }

    public static VariableModuleSyncReceiver getInstance() {
        return VariableModuleSyncReceiver.InstanceHolder.instance;
    }

    @Override
    public final void onReceived(List<VariableModuleResultModel> models, SyncAck ack) {
        // The ack is sent first, even when the model list is null.
        if (ack != null) {
            ack.success();
        }

        if (models == null) {
            return;
        }
        VariantLogger.log("variant", "receive sync event.");
        Iterator iterator = models.iterator();

        // Models are handled in list order; each one is checked separately against the stored
        // version, and null models are ignored there.
        while (iterator.hasNext()) {
            VariableModuleResultModel model = (VariableModuleResultModel) iterator.next();
            RealmExtensionManager.InstanceHolder.instance.handleVariableModelResult(model);
        }
    }

    /**
     * On a too-long event while online, it fetches all modules from version 0. The manager's
     * 3-second throttle and its own online check still apply.
     */
    public SyncEventListener syncListener = new SyncEventListener() {
        @Override
        public final void onTooLong2(SyncAck ack) {
            if (ack != null) {
                ack.success();
            }

            if (RealmInterface.getInstance().isOnline()) {
                VariantLogger.log("variant", "receive toolong2.");
                RealmExtensionManager.InstanceHolder.instance.fetchVariableModules(0L);
            }

        }
    };
}
