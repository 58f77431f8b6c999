/*
 * Sends a start or stop event on the Page_Focus_projection page, tagged with the route and, when
 * known, the device uid and conference id; a stop also carries its result code.
 */
package unnamed;

import com.alibaba.android.projection.idl.model.DevShareInfo;

import java.util.HashMap;
import java.util.Map;

/** Tracks the start and stop of a projection that runs through a conference or peer to peer. */
public final class ProjectionReporter {
    private ProjectionReporter() {
    }

    public static void reportStart(String route, DevShareInfo shareInfo) {
        SpmTracker.getInstance().customEvent("Page_Focus_projection", "projection_start", params(route, shareInfo));
    }

    public static void reportStop(String route, DevShareInfo shareInfo, int code) {
        // params returns a new map on each call, so adding the code here touches only this event.
        Map<String, String> params = params(route, shareInfo);
        params.put("code", String.valueOf(code));
        SpmTracker.getInstance().customEvent("Page_Focus_projection", "projection_stop", params);
    }

    private static Map<String, String> params(String route, DevShareInfo shareInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("route", route);
        // With no share info, only the route is sent.
        if (shareInfo != null) {
            params.put("dev_uid", String.valueOf(shareInfo.devUid));
            params.put("conf_id", shareInfo.confId);
        }
        return params;
    }
}
