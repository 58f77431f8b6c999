package com.alibaba.dingtalk.scanbase;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * Module entry of the QR code scanner, registered as "module_qrcode". This default has no
 * scanner: opening it does nothing.
 */
@RegisterPlugin("module_qrcode")
public class QRCodeInterface extends BasePlugin {

    public static QRCodeInterface getInstance() {
        return PluginManager.getInstance().getPlugin(QRCodeInterface.class);
    }

    /**
     * Opens the scanner from the activity; params carry the scan options, e.g.
     * "intent_key_scan_only_show_one" and "activity_identify" (the page that asked).
     */
    public void openScanner(Activity activity, Bundle params) {
    }
}
