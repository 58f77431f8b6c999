/*
 * One shared instance builds a DeviceInfo from the auth service's device id, the device model and
 * the login state, and hands it to the listener through MainThreadHandler.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.wukong.auth.AuthService;

/** This device as the account knows it: its id, and whether a signed-in account trusts it. */
public final class DeviceInfoManager {

    private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();

    private DeviceInfoManager() {
    }

    public static DeviceInfoManager getInstance() {
        return INSTANCE;
    }

    public void fetch(final ApiEventListener<DeviceInfo> listener) {
        final DeviceInfo info = new DeviceInfo();
        info.deviceId = AuthService.getInstance().getDeviceId();
        info.deviceName = android.os.Build.MODEL;
        // Trust here is read from the local login state, not from a server answer.
        info.trusted = UserEngine.getInstance().isLogin();
        // The listener is reached through a posted task rather than a direct call, and this code
        // never calls onException.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                listener.onDataReceived(info);
            }
        });
    }
}
