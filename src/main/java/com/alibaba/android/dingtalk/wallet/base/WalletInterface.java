/*
 * Wallet plugin entry that PluginManager looks up by its class. In this default isWalletEnabled
 * always answers false, and both open methods return without doing anything, so callers get no
 * wallet screen.
 */
package com.alibaba.android.dingtalk.wallet.base;

import android.app.Activity;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.HashMap;

/** Module entry of the wallet, registered as "module_wallet". This default has no wallet. */
@RegisterPlugin("module_wallet")
public class WalletInterface extends BasePlugin {

    public static WalletInterface getInstance() {
        return PluginManager.getInstance().getPlugin(WalletInterface.class);
    }

    public boolean isWalletEnabled() {
        return false;
    }

    public void openWallet(Activity activity, HashMap<String, String> utParams) {
    }

    public void openWalletPage(String page) {
    }
}
