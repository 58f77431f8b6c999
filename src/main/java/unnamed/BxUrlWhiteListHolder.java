package unnamed;

import com.alibaba.android.dingtalkbase.rpc.guard.base.IBxUrlWhiteListConfig;

/** The bot guard's url config as the RPC guard holds it. */
public final class BxUrlWhiteListHolder {

    private BxUrlWhiteListHolder() {
    }

    public static IBxUrlWhiteListConfig get() {
        return RpcGuardConfig.getBxUrlWhiteListConfig();
    }
}
