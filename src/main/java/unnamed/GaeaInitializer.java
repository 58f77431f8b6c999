/*
 * Loads the gaea and gaea_bridge native libraries once, when the class is first initialized.
 * initialize then connects the Android context, a system-info provider and a network interface
 * monitor to the bridge managers. Both the loading and the initialize steps log failures instead
 * of throwing, so a failed library load still leaves the class usable.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.dingtalk.gaea.android.bridge.NetworkInterfaceMonitorManager;
import com.dingtalk.gaea.android.bridge.SystemInfoManager;
import com.dingtalk.gaea.android.bridge.base.AndroidUtils;
import com.dingtalk.gaea.android.bridgeimpl.NetworkInterfaceMonitorImpl;

public final class GaeaInitializer {

    static {
        // UnsatisfiedLinkError is an Error, not an Exception, so a missing library is caught by
        // the Throwable branch below. The Exception branch covers cases such as SecurityException.
        try {
            System.loadLibrary("gaea");
        } catch (Exception e) {
            Log.e("gaea.bridge", "load gaea library failure .");
        } catch (Throwable e) {
            Log.e("gaea.bridge", "load gaea library failure .");
        }

        try {
            System.loadLibrary("gaea_bridge");
        } catch (Exception e) {
            Log.e("gaea.bridge", "load gaea bridge library failure .");
        } catch (Throwable e){
            Log.e("gaea.bridge", "load gaea bridge library failure .");
        }
    }

    /**
     * The static block has already run by the time this executes. The steps run in order, and an
     * exception in any of them is logged and skips the steps after it.
     */
    public static void initialize(Context context) {
        try {

            AndroidUtils.setContext(context);
            SdkSystemInfo systemInfo = new SdkSystemInfo();

            SystemInfoManager.sharedManager().setSystemInfoProvider(systemInfo);

            NetworkInterfaceMonitorImpl networkInterfaceMonitorImpl = new NetworkInterfaceMonitorImpl();
            NetworkInterfaceMonitorManager.sharedManager().setNetworkInterfaceMonitorProvider(networkInterfaceMonitorImpl);
            networkInterfaceMonitorImpl.start();
        } catch (Exception e) {
            Log.e("gaea.bridge", "Initialize failed", e);
        }
    }

}
