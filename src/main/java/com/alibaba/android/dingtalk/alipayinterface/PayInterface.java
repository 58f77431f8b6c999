package com.alibaba.android.dingtalk.alipayinterface;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/** Module entry of payments, registered as "module_pay": the businesses a payment or binding is for. */
@RegisterPlugin("module_pay")
public class PayInterface extends BasePlugin {

    /** The business a payment or an account binding belongs to, by its type name. */
    public enum DingBizType {
        Wallet("wallet");

        public final String mBizType;

        DingBizType(String bizType) {
            this.mBizType = bizType;
        }
    }

    public static PayInterface getInstance() {
        return PluginManager.getInstance().getPlugin(PayInterface.class);
    }
}
