// Stand-in for the payment app's mini-app launcher (a mini-app engine): nothing is started in this build;
// the request is kept.
package com.alipay.mobile.nebulax.inside;

import android.os.Bundle;

public final class TinyHelper {

    private static volatile String sLastAppId;
    private static volatile Bundle sLastParams;

    private TinyHelper() {
    }

    public static void startTinyApp(String appId, Bundle params) {
        sLastAppId = appId;
        sLastParams = params;
    }

    public static String getLastAppId() {
        return sLastAppId;
    }
}
