package unnamed;

import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncEventListener;

import java.util.List;

/**
 * A receiver of one part of the realm's global config, pushed on the sync stream. When the server
 * holds more than a push carries, the whole global config is asked for again.
 */
public abstract class RealmSyncHandler<T> extends BaseSyncHandler<T> {

    public final SyncEventListener handler = new SyncEventListener() {
        @Override
        public void onTooLong2(SyncAck ack) {
            if (ack != null) {
                ack.success();
            }
            RealmGlobalConfigManager.getInstance().requestGlobalConfig(null);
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
