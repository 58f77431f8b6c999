package unnamed;

import com.alibaba.android.dingtalkbase.net.dev.model.NetRpcDetailDO;

import java.util.concurrent.CopyOnWriteArrayList;

/** The RPCs recorded for the developer network log, in the order they were sent. */
public final class NetRpcDetailCache {
    private static final NetRpcDetailCache INSTANCE = new NetRpcDetailCache();
    private final CopyOnWriteArrayList<NetRpcDetailDO> details = new CopyOnWriteArrayList<>();

    public static NetRpcDetailCache getInstance() {
        return INSTANCE;
    }

    public CopyOnWriteArrayList<NetRpcDetailDO> getAll() {
        return details;
    }
}
