/*
 * Queues StatRecords in memory and sends them to the ops service as one JSON array. addRecord
 * filters and appends, then scheduleFlush either uploads at once or arms a delayed flush task on
 * the ThreadUtils handler; that task uploads and re-arms itself while records remain.
 * uploadPendingRecords takes the whole queue under its lock, serialises it, and on a failed
 * request puts the batch back so a later flush retries it. The pending list is shared by callers,
 * the handler task and the network callback, hence the copy-on-write list plus explicit locking.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.mozi.idl.models.ops.MoziOpsUploadDataModel;
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfOpsService;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.RequestCallback;
import com.selrovel.protocol.core.Request;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects statistic records and uploads them in batches to the ops service.
 */
public final class OpsStatisticUploader {
    /**
     * Shared queue. Appends and the copy-and-clear in uploadPendingRecords both lock this list, so
     * no record falls between the copy and the clear.
     */
    List<StatRecord> pendingRecords = new CopyOnWriteArrayList<>();
    /**
     * Re-arms after each upload so records that arrive later, or are requeued on failure, still
     * get a flush; scheduleFlush ends the chain once the queue is empty.
     */
    private Runnable flushTask = new Runnable() {
        @Override
        public final void run() {
            OpsStatisticUploader.this.uploadPendingRecords();
            OpsStatisticUploader.this.scheduleFlush();
        }
    };

    private OpsStatisticUploader() {
    }

    public final void addRecord(StatRecord record) {
        if (record == null)
            return;
        // Skips records with reporting disabled and successful "mcs_subscribe_sfu" records.
        boolean z;
        if ((record != null) && (record.reportEnabled) && (!"mcs_subscribe_sfu".equals(record.invokeInterface) || record.failure != null))
            z = false;
        else
            z = true;
        if (z)
            return;
        synchronized (this.pendingRecords) {
            this.pendingRecords.add(record);
        }
        // Every accepted record resets the pending timer, so a steady trickle below the threshold
        // keeps postponing the delayed upload.
        scheduleFlush();
    }

    /**
     * 待上报数据达到50条时立即上报，否则30秒后上报。
     */
    final void scheduleFlush() {
        if (this.pendingRecords.isEmpty())
            return;
        // Any armed flush is cancelled first, so at most one delayed task is pending.
        ThreadUtils.getHandler().removeCallbacks(this.flushTask);
        if (this.pendingRecords.size() >= 50L) {
            // This upload runs on the caller's thread, not on the handler.
            uploadPendingRecords();
        } else {
            ThreadUtils.getHandler().postDelayed(this.flushTask, 30000L);
        }
    }

    private static String currentSessionId() {
        IConfSession session = ConfEngine.Holder.getInstance().getCurrentSession();
        if (session == null)
            return null;
        return session.getSessionId();
    }

    /**
     * Builds one JSON object per non-null record. A record whose fields throw JSONException is
     * logged and left out, and the rest still go.
     */
    private static JSONArray toJsonArray(List<StatRecord> records){
        JSONArray array = new JSONArray();
        Iterator iterator = records.iterator();
        while (iterator.hasNext()) {
            StatRecord record = (StatRecord) iterator.next();
            if (record == null)
                continue;
            JSONObject object = new JSONObject();
            try {
                object.put("roomId", record.roomId);
                object.put("invoke_interface", record.invokeInterface);
                object.put("date", record.startTime);
                if (record.failure != null) {
                    // A failed record sends its code as text and its reason and omits rt; a
                    // successful one sends rt from getDuration instead.
                    object.put("result_code", String.valueOf(record.failure.code));
                    object.put("result_reason", record.failure.reason);
                } else {
                    object.put("rt", record.getDuration());
                }
                // The participant id comes from whichever session is current at serialisation
                // time, not when the record was made, and is left out when empty.
                if (!TextUtils.isEmpty(currentSessionId()))
                    object.put("participantid", currentSessionId());
                array.put(object);
                continue;
            } catch (JSONException e) {
                DDLog.error("MoziOpsStatistic", e);
            }
        }

        return array;
    }

    final void uploadPendingRecords() {
        if (this.pendingRecords.isEmpty())
            return;
        // Without a registered service the queue is left intact for a later flush.
        MoziConfOpsService service = ServiceRegistry.get(MoziConfOpsService.class);
        if (service == null)
            return;
        DDLog.info("MoziOpsStatistic", "upload mozi statistics to ops service");
        final List records;
        synchronized (this.pendingRecords) {
            // Copied and cleared under the lock, so records added meanwhile queue for the next
            // batch while this one is in flight.
            records = new LinkedList(this.pendingRecords);
            this.pendingRecords.clear();
        }
        JSONArray array = toJsonArray(records);
        // If every record failed serialisation, the batch is dropped, not requeued.
        if (array.length() <= 0) {
            DDLog.info("MoziOpsStatistic", "data is empty, uploadData not called!");
            return;
        }
        MoziOpsUploadDataModel model = new MoziOpsUploadDataModel();
        model.data = array.toString();
        model.type = 1;
        service.uploadData(model, new RequestCallback() {
            @Override
            public final Request.Builder getRequestBuilder() {
                Request.Builder builder = super.getRequestBuilder();
                // Sets a 5000 timeout on the builder when the base callback supplies one.
                if (builder != null)
                    builder.timeout(5000L);
                return builder;
            }

            @Override
            public final void onLoadSuccess(Object result) {
                DDLog.info("MoziOpsStatistic", "mozi ops service upload statistics success");
            }

            @Override
            public final void onException(String code, String message, Throwable throwable) {
                DDLog.info("MoziOpsStatistic", StringUtils.concat("mozi ops service upload statistics failed", code, ", ", message));
                // Puts the records back for the next upload unless the queue is already full.
                synchronized (OpsStatisticUploader.this.pendingRecords) {
                    // For example, with 10 records already queued the failed batch is appended;
                    // with 50 or more it is discarded.
                    if (OpsStatisticUploader.this.pendingRecords.size() < 50L) {
                        DDLog.info("MoziOpsStatistic", "mozi ops service upload statistics fail will retry");
                        OpsStatisticUploader.this.pendingRecords.addAll(records);
                    }
                    return;
                }

            }
        });
    }

    static final class UploaderInstanceHolder {
        /**
         * Lazily created singleton, shared with ClientEventReporter.
         */
        static final OpsStatisticUploader INSTANCE = new OpsStatisticUploader();

        private UploaderInstanceHolder() {
        }
    }
}
