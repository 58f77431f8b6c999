package unnamed;

import com.alibaba.android.dingtalkbase.net.NetInterceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The interceptors the network layer shows its requests to, in the order they were added. */
public final class NetInterceptorRegistry {
    private static final NetInterceptorRegistry INSTANCE = new NetInterceptorRegistry();

    public final List<NetInterceptor> interceptors = new CopyOnWriteArrayList<>();

    private NetInterceptorRegistry() {
    }

    public static NetInterceptorRegistry getInstance() {
        return INSTANCE;
    }
}
