/*
 * Default portal plugin whose methods do nothing or report a disabled result: listeners get false,
 * flags return false and no bucket view is created. getInstance looks the plugin up through
 * PluginManager by this class.
 */
package com.alibaba.android.portal;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import unnamed.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import unnamed.PortalRequest;

@RegisterPlugin("module_portal")
public class PortalInterface extends BasePlugin {

    public static PortalInterface getInstance() {
        return PluginManager.getInstance().getPlugin(PortalInterface.class);
    }
    // 初始化
    public void init() {
    }

    // 刷新
    public void refresh() {
    }
    // 取消
    public void unInit() {

    }

    public void sendPortalData(PortalRequest portalRequest, ApiEventListener<Boolean> listener) {
        // Reports false synchronously on the caller's thread, unlike the asynchronous path in
        // PortalInterfaceImpl.
        listener.onDataReceived(false);
    }

    public void deletePortalData(String portalType, String portalId) {
    }

    // 请求浮窗权限
    public void requestOverlayPermission(FragmentActivity activity, ApiEventListener<Boolean> listener) {
        listener.onDataReceived(false);
    }

    // 向PortalManager注册点击的监听事件
    public void registerClickListener(String portalType, PortalClickListener listener) {

    }

    public boolean isPortalEnabled() {
        return false;
    }

    public boolean isSimpleMode() {
        return false;
    }

    public BasePortalBucketView createBucketView(DingtalkBaseActivity baseActivity) {
        return null;
    }
}
