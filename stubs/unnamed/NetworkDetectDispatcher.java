// Stand-in for the conference SDK's network detector (it probes the network as the server asks):
// no detector runs here, so a request is only logged.
package unnamed;

import com.alibaba.android.mozisdk.utils.DDLog;

public final class NetworkDetectDispatcher {

    private NetworkDetectDispatcher() {
    }

    public static void dispatch(String bizType, String params) {
        DDLog.d("NetworkDetectDispatcher", "detect " + bizType + " " + params + ": no detector");
    }
}
