/*
 * Reads the scan-login page url from the general module's remote config under "login_scan_url",
 * with DEFAULT_URL as the fallback value passed in.
 */
package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;

/** Where the scan-to-login page is. */
public final class ScanLoginConfig {

    static final String DEFAULT_URL = "https://qr.app.example/page/scan_login.html";

    private ScanLoginConfig() {
    }

    public static String getScanUrl() {
        return GaeaConfigInterface.getInstance().getString(Module.GENERAL.getValue(), "login_scan_url", DEFAULT_URL, false);
    }
}
