/*
 * Shows or hides the NETWORK_ERROR header in a session list, based on two ActivityUtils network
 * checks and a feature switch. attachHost registers one NetWorkStatusManager listener, and
 * onDestroy removes it. onCreate sets the first header state. onShow and onVisibilityChanged
 * re-check only while the header is present, and post a one-second delayed update on the main
 * thread. updateHeader does nothing unless the feature switch is on and the host is the home
 * session.
 */
package unnamed;

import com.alibaba.android.user.manager.header.HeaderType;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.utils.NetWorkStatusManager;
import com.alibaba.android.dingtalkim.session.header.SessionHeaderHost;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.NetworkListener;

@RegisterPlugin(cacheType = PluginCacheType.NO_CACHE, value = "chat_sessionNetworkError_header")
public class NetworkErrorHeaderPlugin extends SessionHeaderItem{
    /**
     * Non-null from attachHost until onDestroy; the null check in attachHost keeps a repeated
     * attach from registering a second listener.
     */
    private NetWorkStatusManager.NetWorkStatusChangeListener networkListener;

    @Override
    public final HeaderType getHeaderType() {
        return HeaderType.NETWORK_ERROR;
    }

    @Override
    public final HeaderModel createHeader() {
        return new NetworkHeaderHolder();
    }

    @Override
    public final void attachHost(SessionHeaderHost host) {
        super.attachHost(host);
        if (this.networkListener == null) {
            this.networkListener = new NetworkErrorStatusListener(this);
            NetWorkStatusManager.getInstance().addListener(this.networkListener);
        }
    }

    @Override
    public final void onCreate() {
        updateHeader(isNetworkAbnormal());
    }

    @Override
    public final void onShow() {
        if (isHeaderShown()) {
            checkNetworkState();
        }
    }

    @Override
    public final void onVisibilityChanged(boolean isVisible) {
        if (isVisible && isHeaderShown()) {
            checkNetworkState();
        }
    }

    private void checkNetworkState() {
        NetworkListener.NetworkState connectState = LWP.getNetworkState(null);
        boolean isNetworkAbnormalState = isNetworkAbnormal();
        // An lwpConnectState of 1 or a true isNetworkAbnormal() schedules a delayed update with
        // true, which makes updateHeader take its removeHeaderView branch.
        if (connectState.lwpConnectState == 1 || isNetworkAbnormalState) {
            refreshStatusDelayed(true);
        }
    }

    public final void refreshStatusDelayed(final boolean isNetworkAbnormalState) {
        // The runnable checks isHeaderShown again after the 1000 ms delay, so a header removed in
        // the meantime is left alone; the flag used is the value captured when the update was
        // posted.
        MainThreadHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (NetworkErrorHeaderPlugin.this.isHeaderShown()) {
                    NetworkErrorHeaderPlugin.this.updateHeader(isNetworkAbnormalState);
                }
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        if (this.networkListener != null) {
            NetWorkStatusManager.getInstance().removeListener(this.networkListener);
            this.networkListener = null;
        }
    }

    private boolean isNetworkAbnormal() {
        // True when either ActivityUtils check returns true for the host activity; every caller
        // treats true as the case that removes the header.
        return ActivityUtils.isNetworkConnected(this.host.getActivity()) || ActivityUtils.isNetworkAvailable(this.host.getActivity());
    }

    private boolean isHeaderShown() {
        // False when the host has no header manager yet or holds no NETWORK_ERROR holder; callers
        // use this to skip work while the header is absent.
        return (this.host.getSessionHeaderManager() == null || this.host.getSessionHeaderManager().getHeaderHolder(HeaderType.NETWORK_ERROR) == null) ? false : true;
    }

    private void updateHeader(boolean isNetworkAbnormal) {
        if (FeatureSwitchInterface.getInstance().isEnabled("f_header_network_status_enable") && this.host.isHomeSession()) {
            // Adds the header only when the passed flag and a fresh isNetworkAbnormal() are both
            // false; any true removes it, so updateHeader(false) still removes the header when the
            // fresh check returns true.
            if (!isNetworkAbnormal && !isNetworkAbnormal()) {
                this.host.getSessionHeaderManager().addHeaderView(HeaderType.NETWORK_ERROR);
            } else {
                this.host.getSessionHeaderManager().removeHeaderView(HeaderType.NETWORK_ERROR);
            }
        }
    }
}
