package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

/** Opens web pages of the live module and reads the web switches of the app's settings. */
public final class WebNavigator {

    private WebNavigator() {
    }

    /** Opens the page whose address the bundle holds under "url". */
    public static void open(Activity activity, Bundle bundle) {
        if (!MainModuleInterface.getInstance().openUrl(activity, bundle)) {
            LiveLogger.log("WebNavigator-open failed: ", bundle == null ? null : bundle.getString("url"));
        }
    }

    public static boolean isSwitchOn(String module, String key) {
        return MainModuleInterface.getInstance().isSwitchOn(module, key, false);
    }
}
