/*
 * A launch task that hands the web container its thread-pool and activity providers on every run,
 * then adds the bridge plugins only when the H5 service holds none yet. Only a run that adds the
 * plugins goes on to mark the ariver launcher's framework as set up and to flush the preloads
 * queued meanwhile. The flag is set before the flush, keeping the launcher's rule that queued
 * requests may be flushed once it is set.
 */
package com.alibaba.lightapp.runtime;

import com.alibaba.ariver.commonability.device.jsapi.wifi.TheOneH5HttpPlugin;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.lightapp.runtime.ariver.TheOneLauncher;
import com.alibaba.lightapp.runtime.miniapp.plugin.ImageInfoPlugin;
import com.alibaba.lightapp.runtime.miniapp.plugin.InternalPlugin;
import com.alibaba.lightapp.runtime.miniapp.plugin.MiniAppAccessibilityPlugin;
import com.alibaba.lightapp.runtime.miniapp.plugin.MiniAppBaseInfoPlugin;
import com.alibaba.lightapp.runtime.miniapp.plugin.MiniAppBatteryInfoPlugin;
import com.alibaba.lightapp.runtime.miniapp.plugin.MiniAppCustomMenuPlugin;
import com.alibaba.lightapp.runtime.miniapp.plugin.MiniAppDebugPanelPlugin;
import com.alibaba.lightapp.runtime.miniapp.plugin.MiniAppMemoryPlugin;
import com.alibaba.lightapp.runtime.miniapp.plugin.MiniAppMenuParamPlugin;
import com.alibaba.lightapp.runtime.miniapp.plugin.MiniAppPermissionPlugin;
import com.alibaba.lightapp.runtime.miniapp.plugin.MiniAppPhonePlugin;
import com.alibaba.lightapp.runtime.miniapp.plugin.MiniAppRegisterDistrictPlugin;
import com.alibaba.lightapp.runtime.miniapp.plugin.MiniAppScreenBrightnessPlugin;
import com.alibaba.lightapp.runtime.miniapp.plugin.MiniAppSessionPlugin;
import com.alibaba.lightapp.runtime.miniapp.plugin.MiniAppSessionTabBarPlugin;
import com.alibaba.lightapp.runtime.miniapp.plugin.MiniAppUrlInterceptPlugin;
import com.alibaba.lightapp.runtime.miniapp.plugin.MiniDataPlugin;
import com.alibaba.lightapp.runtime.miniapp.plugin.MiniDownloadPlugin;
import com.alibaba.lightapp.runtime.miniapp.plugin.MiniappVideoPlugin;

import dingtalk.alipay.mobile.h5container.service.H5Service;
import dingtalk.alipay.mobile.nebula.provider.H5ActivityProvider;
import dingtalk.alipay.mobile.nebula.provider.H5ThreadPoolProvider;
import dingtalk.alipay.mobile.nebula.util.H5ServiceUtils;
import dingtalk.alipay.mobile.nebula.util.H5Utils;
import unnamed.BasePlugin3;
import unnamed.H5ThreadPoolProviderImpl;
import unnamed.LaunchTask;
import unnamed.MiniAppActivityProviderImpl;
import unnamed.MiniAppPreloader;

/**
 * Sets up the web container at start: hands it the app's providers and the bridge plugins of
 * mini apps and web pages; then the mini-app framework is ready and the preloads asked for
 * meanwhile run.
 */
public final class H5ContainerInitTask extends LaunchTask {

    @Override
    public void execute(LaunchContext launchContext) {
        // Both providers are set with new instances before the early return, so even a run that
        // skips the plugins sets them again.
        H5Utils.setProvider(H5ThreadPoolProvider.class.getName(), new H5ThreadPoolProviderImpl());
        H5Utils.setProvider(H5ActivityProvider.class.getName(), new MiniAppActivityProviderImpl());
        H5Service service = H5ServiceUtils.getH5Service();
        // Any plugin already present, whoever added it, makes this run skip the plugin list, the
        // framework flag and the preload flush.
        if (!service.getPlugins().isEmpty()) {
            return;
        }
        // One new instance of each plugin, added in this array's order.
        BasePlugin3[] plugins = {
                new TheOneH5HttpPlugin(), new ImageInfoPlugin(), new MiniDownloadPlugin(),
                new MiniAppBatteryInfoPlugin(), new MiniAppScreenBrightnessPlugin(),
                new MiniAppAccessibilityPlugin(), new MiniAppBaseInfoPlugin(), new MiniAppMemoryPlugin(),
                new MiniAppPhonePlugin(), new MiniAppPermissionPlugin(), new MiniAppRegisterDistrictPlugin(),
                new MiniAppMenuParamPlugin(), new MiniAppCustomMenuPlugin(), new MiniAppSessionPlugin(),
                new MiniAppSessionTabBarPlugin(), new MiniAppUrlInterceptPlugin(), new InternalPlugin(),
                new MiniDataPlugin(), new MiniAppDebugPanelPlugin(), new MiniappVideoPlugin(),
        };
        for (BasePlugin3 plugin : plugins) {
            service.addPlugin(plugin);
        }
        // Set only after every plugin above has been added.
        TheOneLauncher.getInstance().setFrameworkInited(true);
        MiniAppPreloader.getInstance().flushPendingPreloads();
    }
}
