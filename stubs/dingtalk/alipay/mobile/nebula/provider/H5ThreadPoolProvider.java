// Stands in for the H5 (web/mini-app) container engine: the host's thread pools.
package dingtalk.alipay.mobile.nebula.provider;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

public interface H5ThreadPoolProvider {
    ThreadPoolExecutor getExecutor(String type);

    ScheduledThreadPoolExecutor getScheduledExecutor();

    void submitOrdered(String key, Runnable runnable);
}
