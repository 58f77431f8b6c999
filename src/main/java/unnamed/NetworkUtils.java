package unnamed;

import android.content.Context;

/** Network state the live pages ask about. */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isWifiConnected(Context context) {
        return context != null && com.alibaba.doraemon.utils.NetworkUtils.isWifiConnected(context);
    }
}
