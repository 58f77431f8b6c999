package unnamed;

import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncEventListener;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

public abstract class BaseSyncHandler<T> extends SyncDataHandler<T> {

    public BaseSyncHandler(int type, Class<T> cls) {
        // Every subclass registers under topic "1" with its own type number.
        super("1", type, cls);
    }

    /** Listens to the stream the handlers receive on ("1"), e.g. for its too-long events; once per listener. */
    public static void register(SyncEventListener listener) {
        SyncService.getInstance().removeStreamEventListener(listener);
        SyncService.getInstance().addStreamEventListener(SyncType.SYNC_A, "1", listener);
    }
}
