package unnamed;

import com.alibaba.android.rimet.realm.idl.EnterpriseRealmIService;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncEventListener;

import java.util.List;

/**
 * A receiver of one part of the realm's global config, pushed on the sync stream. When the server
 * holds more than a push carries, it is asked to push the global config newer than the stored one.
 */
public abstract class RealmSyncHandler<T> extends BaseSyncHandler<T> {

    public final SyncEventListener handler = new SyncEventListener() {
        @Override
        public void onTooLong2(SyncAck ack) {
            if (ack != null) {
                ack.success();
            }
            EnterpriseRealmIService service = ServiceProvider.getService(EnterpriseRealmIService.class);
            if (service != null) {
                service.pushGlobalByVersion(PreferenceStore.getLong(null, "g_realm_version"),
                        new GlobalPushCallback(RealmGlobalConfigManager.getInstance()));
            }
        }
    };

    protected RealmSyncHandler(int type, Class<T> cls) {
        super(type, cls);
    }

    @Override
    public final void onReceived(List<T> models, SyncAck ack) {
        if (ack != null) {
            ack.success();
        }
        if (models == null) {
            return;
        }
        for (T model : models) {
            if (model != null) {
                apply(model);
            }
        }
    }

    protected abstract void apply(T model);
}
