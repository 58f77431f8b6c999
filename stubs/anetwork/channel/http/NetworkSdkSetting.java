// Stand-in for the network SDK's setup entry (anetwork.channel.http.NetworkSdkSetting): keeps the
// context it was set up with; the app's requests go through okhttp3 here.
package anetwork.channel.http;

import android.content.Context;

public final class NetworkSdkSetting {

    private static volatile Context sContext;

    private NetworkSdkSetting() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }
}
