package unnamed;

import com.alibaba.wukong.sync.SyncDataHandler;

public abstract class BaseSyncHandler<T> extends SyncDataHandler<T> {

    public BaseSyncHandler(int type, Class<T> cls) {
        // Every subclass registers under topic "1" with its own type number.
        super("1", type, cls);
    }

}
