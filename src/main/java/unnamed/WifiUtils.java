package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alibaba.doraemon.Doraemon;

/** The Wi-Fi the device is on. */
public final class WifiUtils {

    private WifiUtils() {
    }

    /** The SSID as the system gives it (often in quotes), or null when it cannot be read. */
    public static String getCurrentSsid() {
        try {
            WifiManager manager = (WifiManager) Doraemon.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager == null ? null : manager.getConnectionInfo();
            return info == null ? null : info.getSSID();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
