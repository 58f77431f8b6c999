package unnamed;

import com.alibaba.android.dingtalkim.session.header.SessionHeaderHost;
import com.alibaba.android.user.manager.header.HeaderType;

/**
 * A header plugin of the conversation list: it makes the holder of its header type and asks the
 * host's header manager to add or remove it as its content comes and goes.
 */
public abstract class SessionHeaderItem extends SessionHeaderBase {

    protected SessionHeaderHost host;

    public abstract HeaderType getHeaderType();

    public abstract HeaderModel createHeader();

    public void attachHost(SessionHeaderHost host) {
        this.host = host;
    }

    public void onCreate() {
    }

    public void onShow() {
    }

    public void onVisibilityChanged(boolean isVisible) {
    }

    public void onDestroy() {
    }
}
