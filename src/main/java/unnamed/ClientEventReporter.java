/*
 * Routes conference statistics either to an optional external reporter or to the shared batch
 * uploader. A single instance, reached through getInstance, builds a StatRecord for each flow,
 * event or exception. When the reporter field is set and its matching callback returns true, the
 * item stops there; otherwise the record is queued on the uploader singleton. Timed flows begin in
 * createFlow or createFlowById and finish in success or fail, which stamp the end time before
 * routing. SDK stats take a separate path straight to the ops upload service, without batching.
 */
package unnamed;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.EngineConfig;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.mozi.client.monitor.ClientMonitor;
import com.alibaba.android.mozisdk.mozi.idl.models.ops.MoziOpsUploadDataModel;
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfOpsService;
import com.alibaba.android.mozisdk.statistic.Event;
import com.alibaba.android.mozisdk.statistic.StatisticReporter;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.RequestCallback;

import java.util.Map;

import owt.base.utils.SdkStatsList;

public final class ClientEventReporter implements ClientMonitor.Delegate {
    /**
     * Optional hook. When it is null every item goes to the uploader, and a true return from any
     * of its callbacks means it consumed the item.
     */
    public StatisticReporter reporter;

    private ClientEventReporter() {
    }

    public static ClientEventReporter getInstance() {
        return ReporterInstanceHolder.INSTANCE;
    }

    /**
     * A null session gives a null conference id rather than failing.
     */
    public final StatRecord createFlow(IConfSession session, String invokeInterface) {
        String conferenceId = null;
        if (session != null) {
            conferenceId = session.getConfId();
        }
        return createFlowById(conferenceId, invokeInterface);
    }

    public final StatRecord createFlowById(String confId, String invokeInterface) {
        // The record's start time is taken here, so its duration later runs from this call to
        // success or fail.
        StatRecord record = new StatRecord(confId, invokeInterface);
        if (this.reporter != null) {
            this.reporter.onFlowBegin(record);
        }
        return record;
    }

    @Override
    public final void success(StatRecord record) {
        // A null record is ignored without error.
        if (record == null)
            return;
        record.endTime = TimeUtils.currentTime();
        if ((this.reporter != null) && (this.reporter.onSuccess(record)))
            return;
        OpsStatisticUploader.UploaderInstanceHolder.INSTANCE.addRecord(record);
    }

    @Override
    public final void fail(StatRecord record, ErrorInfo2 errorInfo) {
        if (record == null)
            return;
        record.endTime = TimeUtils.currentTime();
        // The failure is set before routing, so the uploader keeps the record even for the
        // filtered subscribe interface and sends its code and reason instead of a duration.
        record.failure = errorInfo;
        if ((this.reporter != null) && (this.reporter.onFail(record, errorInfo)))
            return;
        OpsStatisticUploader.UploaderInstanceHolder.INSTANCE.addRecord(record);
    }

    public final void onSessionEvent(IConfSession session, String eventName) {
        String confId;
        if (session != null)
            confId = session.getConfId();
        else
            confId = null;
        onEvent(confId, eventName);
    }

    @Override
    public final void onEvent(String confId, String eventName) {
        StatRecord record = new StatRecord(confId, eventName);
        // The engine's gray setting decides reportEnabled; when it is false the uploader drops the
        // record.
        record.reportEnabled = ConfEngine.Holder.getInstance().getEngineConfig().getProperty(EngineConfig.GrayKey.STATISTIC_ITEM_REPORT_ENABLED);
        // The reporter gets a plain Event built from the same ids, not the record.
        if ((this.reporter != null) && (this.reporter.onEvent(new Event(confId, eventName))))
            return;
        OpsStatisticUploader.UploaderInstanceHolder.INSTANCE.addRecord(record);
    }

    @Override
    public final void onEvent(Event event) {
        if (event == null)
            return;
        // Events below Warning or Error level are ignored entirely and reach neither the reporter
        // nor the uploader.
        if ((event.level == Event.EventLevel.Warning) || (event.level == Event.EventLevel.Error)) {
            if ((this.reporter != null) && (this.reporter.onEvent(event)))
                return;
            if ((event.level == Event.EventLevel.Warning) || (event.level == Event.EventLevel.Error)) {
                // Only the event's room id and name are carried into the record.
                StatRecord record = new StatRecord(event.roomId, event.eventName);
                OpsStatisticUploader.UploaderInstanceHolder.INSTANCE.addRecord(record);
            }
        }
    }

    @Override
    public final void onEventWithReason(String confId, String eventName, String reason) {
        StatRecord record = new StatRecord(confId, eventName);
        record.reportEnabled = ConfEngine.Holder.getInstance().getEngineConfig().getProperty(EngineConfig.GrayKey.STATISTIC_ITEM_REPORT_ENABLED);
        // The reason becomes a one-message failure, so the uploader sends it as result code and
        // reason.
        record.failure = ErrorInfo2.fromMessages(new String[]{reason});
        if ((this.reporter != null) && (this.reporter.onEvent(new Event(record.roomId, eventName))))
            return;
        OpsStatisticUploader.UploaderInstanceHolder.INSTANCE.addRecord(record);
    }

    @Override
    public final void onEventWithExtras(String confId, String eventName, Map<String, String> extras) {
        StatRecord record = new StatRecord(confId, eventName);
        // Unlike the other event paths, reportEnabled is not read from the engine config here and
        // stays at its default of true.
        record.extras = extras;
        if ((this.reporter != null) && (this.reporter.onEvent(new Event(record.roomId, eventName))))
            return;
        OpsStatisticUploader.UploaderInstanceHolder.INSTANCE.addRecord(record);
    }

    @Override
    public final void onException(String confId, int code, String message) {
        // The reporter is asked before any record is built, so a consumed exception creates no
        // record.
        if ((this.reporter != null) && (this.reporter.onException(code, message)))
            return;
        OpsStatisticUploader uploader = OpsStatisticUploader.UploaderInstanceHolder.INSTANCE;
        StatRecord record = new StatRecord(confId, "mcs_exception");
        record.failure = ErrorInfo2.fromCode(code, message);
        uploader.addRecord(record);
    }

    @Override
    public final void onStats(SdkStatsList statsList) {
        if ((this.reporter != null) && (this.reporter.onSDKStats(statsList))) {
            return;
        }
        // When no ops service is registered, the stats are dropped without a log line.
        MoziConfOpsService service = ServiceRegistry.get(MoziConfOpsService.class);
        if (service != null) {
            MoziOpsUploadDataModel model = new MoziOpsUploadDataModel();
            model.data = statsList.toString();
            // A failed stats upload is only logged; unlike batched records, it is not requeued.
            service.uploadData(model, new RequestCallback() {

                @Override
                public final void onLoadSuccess(Object result) {
                }

                @Override
                public final void onException(String code, String message, Throwable throwable) {
                    DDLog.info("StatisticHelper", StringUtils.concat("upload stats data failed", code, ", ", message));
                }
            });
        }
    }

    static final class ReporterInstanceHolder {
        /**
         * Created on first access to the holder class, which the JVM does lazily and once.
         */
        private static final ClientEventReporter INSTANCE = new ClientEventReporter();

        private ReporterInstanceHolder() {
        }
    }
}
