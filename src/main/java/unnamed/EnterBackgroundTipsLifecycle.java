/*
 * Each time the app enters the background, shows the moban_syn_tips toast if the gray switch or
 * the cloud switch is on; the cloud switch defaults to false when unset.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.multidexsupport.MobanLifecycle;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin(value = "enter_bg_tips_lifecycle", cacheType = PluginCacheType.CACHE)
public class EnterBackgroundTipsLifecycle extends MobanLifecycle {
    @Override
    public void onEnterBackground() {
        if (GrayConfigKeys.isEnterBackgroundTipsEnabled() || CloudConfigUtils.getBoolean(R.string.sdk_remind_org_member_switch, false)) {
            ToastHelper.showToast(AppContextHolder.getInstance().getContext(), AppContextHolder.getInstance().getContext().getResources().getString(R.string.moban_syn_tips));
        }
    }
}
