/*
 * Matches getConnectionInfo calls on a WifiManager; a null target, an empty proxy name or any
 * other type yields false.
 */
package unnamed;

import android.net.wifi.WifiManager;
import android.text.TextUtils;

/**
 * Description :匹配 WifiManager 相关方法调用
 */
public final class WifiManagerCallMatcher {
    public static boolean isWifiInfoCall(Object methodBeenCalled, String proxyName) {
        if (methodBeenCalled != null && !TextUtils.isEmpty(proxyName) && methodBeenCalled instanceof WifiManager) {
            if (proxyName.contains("getConnectionInfo")) {
                return true;
            }
        }
        return false;
    }
}
