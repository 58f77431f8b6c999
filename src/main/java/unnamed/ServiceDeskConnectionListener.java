package unnamed;

import com.alibaba.wukong.ConnectionListener;
import com.alibaba.wukong.WKManager;

/** Asks for the service desk once the long link is up, then stops listening. */
public final class ServiceDeskConnectionListener implements ConnectionListener {
    final ServiceDeskManager manager;

    public ServiceDeskConnectionListener(ServiceDeskManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnected() {
        WKManager.unregisterConnectionListener(this);
        manager.requestServiceDesk();
    }

    @Override
    public void onDisconnected(String reason) {
    }

    @Override
    public void onStartConnect() {
    }

    @Override
    public void onNetworkConnected() {
    }
}
