package unnamed;

import com.alibaba.android.dingtalkbase.utils.NetWorkStatusManager;

/** Rechecks the network error header when the network or the long link comes back or goes. */
final class NetworkErrorStatusListener implements NetWorkStatusManager.NetWorkStatusChangeListener {

    private final NetworkErrorHeaderPlugin plugin;

    NetworkErrorStatusListener(NetworkErrorHeaderPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onNetworkAvailable() {
        plugin.refreshStatusDelayed(true);
    }

    @Override
    public void onLwpConnect() {
        plugin.refreshStatusDelayed(true);
    }

    @Override
    public void onNetworkFail() {
        plugin.refreshStatusDelayed(false);
    }

    @Override
    public void onLwpDisConnect() {
        plugin.refreshStatusDelayed(false);
    }
}
