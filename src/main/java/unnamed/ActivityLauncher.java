package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

/** Opens the pages the IM screens lead to. */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /** A web page, in the app's web view. */
    public static void openUrl(Activity activity, String url) {
        openUrl(activity, url, false);
    }

    public static void openUrl(Activity activity, String url, boolean noLogin) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("url", url);
        if (noLogin) {
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToNoLoginCommonWebView(activity, args);
        } else {
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, args);
        }
    }
}
