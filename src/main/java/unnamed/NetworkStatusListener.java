/*
 * Watches network and LWP connection events for the wrapper; only LWP connect and disconnect
 * change anything, the rest just log.
 */
package unnamed;

import android.util.Log;

import com.alibaba.android.dingtalkbase.utils.NetWorkStatusManager;

final class NetworkStatusListener implements NetWorkStatusManager.NetWorkStatusChangeListener {
    final UserDeviceStatusWrapper wrapper;

    NetworkStatusListener(UserDeviceStatusWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void onNetworkAvailable() {
        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "onNetworkAvailable: ");
    }

    @Override
    public final void onNetworkFail() {
        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "onNetworkFail: ");
    }

    @Override
    public final void onLwpConnect() {
        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "onLwpConnect: ");

        // LWP 重新连接后，延迟重新订阅缓存中的所有 device
        if (!wrapper.lwpConnected) {
            // Only the disconnected-to-connected transition schedules a resubscribe, and
            // lwpConnected starts false, so the first connect does too. Removing the pending task
            // first keeps at most one queued, and repeated reconnects within 30 seconds push it
            // back.
            UserDeviceStatusWrapper wrapper = this.wrapper;
            wrapper.handler.removeCallbacks(wrapper.networkReconnectTask);
            wrapper.handler.postDelayed(wrapper.networkReconnectTask, 30 * 1000);
        }
        wrapper.lwpConnected = true;
    }

    @Override
    public final void onLwpDisConnect() {
        if (ImUtils.isDebugMode()) Log.e("UDSImplWrapper", "onLwpDisConnect: ");

        wrapper.lwpConnected = false;
    }
}
