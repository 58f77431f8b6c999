package unnamed;

import android.os.SystemClock;

import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.Map;

/**
 * The ringing of incoming meetings: each alert that arrived over the long link is remembered under
 * its key ("MCS_" and the biz type) and meeting id, and when it is answered (accepted or not) one
 * "conf/incoming_alert" point is committed with how long it rang and whether the meeting page was
 * showing. An answer with no alert before it is committed too, with no ring time.
 */
public final class AlertManager {

    private static final String TAG = "AlertManager";
    private static final AlertManager INSTANCE = new AlertManager();

    /** One alert that is ringing. */
    public static final class Alert {
        public final String key;
        public final String confId;
        public final String alertInfo;
        public final long receivedAt;

        Alert(String key, String confId, String alertInfo, long receivedAt) {
            this.key = key;
            this.confId = confId;
            this.alertInfo = alertInfo;
            this.receivedAt = receivedAt;
        }
    }

    private final Map<String, Alert> ringing = new HashMap<>();

    private AlertManager() {
    }

    public static AlertManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onLwpAlert(String key, String confId, String alertInfo) {
        DDLog.d(TAG, "onLwpAlert " + key + " " + confId);
        ringing.put(id(key, confId), new Alert(key, confId, alertInfo, SystemClock.elapsedRealtime()));
    }

    /** The alert of the meeting that is ringing, or null. */
    public synchronized Alert getAlert(String key, String confId) {
        return ringing.get(id(key, confId));
    }

    public void onAccept(String key, String confId, boolean accepted, boolean pageShown) {
        Alert alert;
        synchronized (this) {
            alert = ringing.remove(id(key, confId));
        }
        DDLog.d(TAG, "onAccept " + key + " " + confId + " accepted=" + accepted);
        DimensionValueSet dimensions = DimensionValueSet.create()
                .setValue("key", key)
                .setValue("confId", confId)
                .setValue("accepted", String.valueOf(accepted))
                .setValue("pageShown", String.valueOf(pageShown))
                .setValue("alertInfo", alert == null || alert.alertInfo == null ? "" : alert.alertInfo);
        MeasureValueSet measures = MeasureValueSet.create()
                .setValue("ringTime", alert == null ? 0d : (double) (SystemClock.elapsedRealtime() - alert.receivedAt));
        AppMonitorReporter.commit("conf", "incoming_alert", dimensions, measures);
    }

    private static String id(String key, String confId) {
        return key + "#" + confId;
    }
}
