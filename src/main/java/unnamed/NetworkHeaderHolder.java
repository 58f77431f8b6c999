/*
 * Shows a network-status header whose whole root view is the click target; bindData binds nothing.
 * A tap is first offered to NetworkErrorHook plugins. If none handles it, the system wireless
 * settings open, but only when the "f_setting_network_enable" switch is on.
 */
package unnamed;

import com.alibaba.android.user.manager.header.HeaderType;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;

import java.util.List;

/**
 * 网络链接
 */
public final class NetworkHeaderHolder extends HeaderModel implements android.view.View.OnClickListener {


    @Override
    public final void initViews() {
        rootView.setOnClickListener(this);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_session_header_network;
    }

    @Override
    public final HeaderType getHeaderType() {
        return HeaderType.NETWORK;
    }

    @Override
    public final void bindData() {
    }

    @Override
    public final void onClick(View v) {
        if (!ActivityUtils.isActivityAlive(context)) {
            return;
        }

        //拦截器
        try {
            NetworkErrorRequest request = new NetworkErrorRequest();

            // Every non-null hook is called, even after one returns true. The click counts as
            // handled if any hook returns true.
            List<NetworkErrorHook> hookList = PluginLoader.loadExtensions(request.apiName, "home_network_err_banner", request,
                            "", NetworkErrorHook.class);
            if (!CollectionUtils.isEmpty(hookList)) {
                boolean result = false;
                for (NetworkErrorHook item : hookList) {
                    if (item != null) {
                        if (item.onClick(v)) {
                            result = true;
                        }
                    }
                }
                if (result) {
                    Logger.log("im", null, "hook network error header click!");
                    return;
                }
            }

        } catch (Throwable e) {
            // A failure while loading or running the hooks is only logged, and the click falls
            // through to the settings path.
            Logger.log("im", null, "hook network error header exception, " + e.getMessage());
        }

        if (FeatureSwitchInterface.a().a("f_setting_network_enable")) {
            try {
                Intent sysIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                context.startActivity(sysIntent);
            } catch (Throwable t) {
                // If no activity handles the settings intent, startActivity throws; the failure is
                // only logged.
                Logger.log("im", null, "im session start network setting fail:" + t.getMessage());
            }
        }
    }
}
