/*
 * Installs a process-wide rule that decides, per request URL, whether the bx delegate path
 * applies. It checks a remote kill switch first, then a blacklist, then a whitelist, and finally
 * login-dependent flags. Both lists are parsed lazily from JSON config arrays and cached in static
 * fields, so once a list is non-empty later config changes to it are not seen.
 */
package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.android.dingtalkbase.rpc.guard.base.IBxUrlWhiteListConfig;
import com.alibaba.wukong.auth.AuthService;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public final class BxUrlWhiteListManager {
    private static List<String> whiteList = new LinkedList<>();
    private static List<String> blackList = new LinkedList<>();

    public static void registerBxUrlWhiteList() {
        RpcGuardConfig.setBxUrlWhiteListConfig(new IBxUrlWhiteListConfig() {
            @Override
            public final boolean isBxUrl(String url) {
                if (GaeaConfigInterface.getInstance().getBooleanValue(Module.GENERAL.getValue(), "force_disable_bx_delegate", false, true)) {
                    return false;
                }
                // While a list stays empty it is reloaded from config on every call.
                if (CollectionUtils.isEmpty((Collection) blackList)) {
                    blackList = JsonUtils.parseArray(GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(), Module.GENERAL.getValue(), "bx_url_black_list_config", "[]"), String.class);
                }
                if (!CollectionUtils.isEmpty((Collection) blackList)) {
                    // A non-empty blacklist decides on its own: every URL not listed passes, and
                    // the whitelist is never loaded.
                    return !blackList.contains(url);
                } else if (CollectionUtils.isEmpty((Collection) whiteList)) {
                    whiteList = JsonUtils.parseArray(GaeaConfigInterface.getString(GaeaConfigInterface.getInstance(), Module.GENERAL.getValue(), "bx_url_white_list_config_v2", "[]"), String.class);
                }
                if (!CollectionUtils.isEmpty((Collection) whiteList)) {
                    return whiteList.contains(url);
                } else {
                    // With both lists empty, the answer comes from the general enable flag once
                    // logged in, or from the pre-login store before login.
                    if (AuthService.getInstance().isLogin()) {
                        return GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), Module.GENERAL.getValue(), "enable_bx_url", false);
                    } else {
                        return PreLoginConfig.getInstance().getBoolean("enable_bx_for_no_login_rpc_android", false);
                    }
                }
            }
        });
    }
}
