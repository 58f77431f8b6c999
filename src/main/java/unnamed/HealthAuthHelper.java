package unnamed;

import android.content.Context;

import com.huawei.hihealthkit.auth.IDataAuthStatusListener;

/** Asks the health service which data types the user let this app read and write. */
public final class HealthAuthHelper {
    private HealthAuthHelper() {
    }

    public static void getDataAuthStatus(Context context, int[] types, IDataAuthStatusListener listener) {
        HealthKitConnection.getInstance(context).getDataAuthStatus(types, listener);
    }
}
