package unnamed;

import com.alibaba.android.dingtalkbase.rpc.guard.base.IBxUrlWhiteListConfig;

/** The RPC guard's settings: which request urls the bot guard (bx) looks after. */
public final class RpcGuardConfig {
    private static volatile IBxUrlWhiteListConfig bxUrlWhiteListConfig;

    private RpcGuardConfig() {
    }

    public static void setBxUrlWhiteListConfig(IBxUrlWhiteListConfig config) {
        bxUrlWhiteListConfig = config;
    }

    /** The config set last; null before any. */
    public static IBxUrlWhiteListConfig getBxUrlWhiteListConfig() {
        return bxUrlWhiteListConfig;
    }
}
