package com.alibaba.android.dingtalk.alipayinterface;

import android.app.Activity;

import com.alibaba.android.dingtalk.alipayinterface.mybank.DTIDependents;
import com.alibaba.android.dingtalk.alipayinterface.zoloz.DTZIMCallback;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * Module entry of the Alipay and face-verification SDKs, registered as "module_alipay". This
 * default has no SDK: isSdkAvailable is false, an authorisation answers status "4000" (failed),
 * and a face verification answers that nothing handled it.
 */
@RegisterPlugin("module_alipay")
public class AlipayInterface extends BasePlugin {

    public static AlipayInterface getInstance() {
        return PluginManager.getInstance().getPlugin(AlipayInterface.class);
    }

    public boolean isSdkAvailable() {
        return false;
    }

    /** Starts an Alipay authorisation with the signed request. */
    public void auth(Activity activity, String authInfo, AlipayResultCallBack callback) {
        if (callback != null) {
            callback.onAuthResult("4000", "no alipay sdk", null);
        }
    }

    /** Device data the face verification needs, as text; empty without the SDK. */
    public String getMetaInfos(Activity activity) {
        return "";
    }

    public void myBankSdkInit(Activity activity, String appKey, DTIDependents dependents) {
    }

    public void preVerifyAlipay(Activity activity) {
    }

    /** Runs the face verification of zimId; extras may be null. */
    public void verify(Activity activity, String zimId, java.util.Map<String, String> extras, DTZIMCallback callback) {
    }
}
