// Stands in for the H5 (web/mini-app) container engine: its pool policies.
package dingtalk.alipay.mobile.nebula.wallet;

import java.util.concurrent.ThreadPoolExecutor;

public final class H5ThreadPoolFactory {
    private H5ThreadPoolFactory() {
    }

    /** Drops the oldest queued task to make room. */
    public static class DiscardOldestPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {
    }
}
