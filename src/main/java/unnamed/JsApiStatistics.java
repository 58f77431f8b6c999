package unnamed;

import android.util.Log;

/** Statistics of bridge calls: each call's api, status, error code and outcome. */
public final class JsApiStatistics {
    private JsApiStatistics() {
    }

    public static void report(String api, int status, String errorCode, String errorMessage, boolean success) {
        Log.i("JsApiStatistics", api + " status=" + status + " error=" + errorCode + " " + errorMessage + " success=" + success);
    }
}
