/*
 * Handles pushed log collection commands. Each command with bizType "log" and non-empty conditions
 * that is not expired and not held back by the Wi-Fi rule triggers a log flush, after which a pool
 * thread zips the matching files and passes them to the subclass's uploadFile. The sync
 * acknowledgement is sent on every path and does not wait for any upload. zipLogFile limits the
 * copied logs to whole days when the conditions carry a valid time range.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.holmes.loghub.models.EndpointLogCollectCmdModel;
import com.alibaba.dingtalk.holmesinterface.HolmesInterface;
import com.alibaba.dingtalk.holmesinterface.OnFlush;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.CalendarProxy;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.doraemon.utils.ZipUtil;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncType;
import com.selrovel.protocol.android.LWP;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 接受和处理拉取日志push消息
 */

public abstract class HolmesPullHandler extends SyncDataHandler<EndpointLogCollectCmdModel> {

    public HolmesPullHandler(SyncType syncType, String syncTag) {
        // The subclass's sync type and tag are forwarded together with a fixed number and the
        // model class of the push items.
        super(syncType, syncTag, 52001, EndpointLogCollectCmdModel.class);
    }

    /**
     * 处理push消息
     *
     * @param modelList
     * @param syncAck
     */
    @Override
    public void onReceived(final List<EndpointLogCollectCmdModel> modelList, SyncAck syncAck) {
        Logger.log("Holmes", "", "[HolmesPullHandler] onRecived() ...");
        // Empty batches, and any batch while usage statistics are disallowed, are acknowledged at
        // once and nothing is uploaded.
        if (modelList == null || modelList.isEmpty()) {
            Logger.log("Holmes", "", "[HolmesPullHandler] modelList is empty");
            SyncAcks.acknowledge(syncAck);
            return;
        }
        if (!UsageStatsConfig.getInstance().isUsageStatisticsAllowed()) {
            Logger.log("Holmes", "", "[HolmesPullHandler] HolmesPullHandler not allow usage statistics");
            SyncAcks.acknowledge(syncAck);
            return;
        }
        try {
            for (final EndpointLogCollectCmdModel model : modelList) {
                if (model == null) {
                    continue;
                }
                if (!"log".equals(model.bizType)) {
                    continue;
                }
                if (model.conditions == null || model.conditions.isEmpty()) {
                    continue;
                }

                //有过期时间的
                long expireTime = IdConverter.toLong(model.conditions.get("expireTime"));
                long cmdTimestamp = IdConverter.toLong(model.conditions.get("cmdTime"));
                // A command expires once server time reaches cmdTime + expireTime: with cmdTime
                // 1,000 and expireTime 500 it is still valid at server time 1,499 and expired at
                // 1,500.
                boolean isExpired = LWP.currentServerTime() >= expireTime + cmdTimestamp;
                boolean uploadIsValid = false;
                if (!isExpired) {
                    boolean isUploadOnlayWifi = NetworkUtils.isWifiConnected(AuthService.getInstance().getContext());
                    // Only the exact string "false" lifts the Wi-Fi restriction. A missing key or
                    // any other value means Wi-Fi only, so such a command received on mobile data
                    // is logged and dropped.
                    boolean uploadOnlayWifi = !"false".equals(model.conditions.get("uploadOnlyWifi"));
                    if (isUploadOnlayWifi || !uploadOnlayWifi) {
                        uploadIsValid = true;
                    }
                }
                if (!uploadIsValid) {
                    Logger.log("Holmes", "Holmes", "[HolmesPullHandler] uploadIsValid is false, no wifi or exceed time");
                }

                // The upload task starts from the flush callback, so buffered log lines reach disk
                // before the zip is built.
                if (uploadIsValid) {

                    // 上传文件前先落盘
                    HolmesInterface.getInterfaceImpl().holmesFlush(new OnFlush() {
                        @Override
                        public void onFlushFinished() {
                            ((Thread) Doraemon.getArtifact("THREAD")).start(new UploadRunnable(HolmesPullHandler.this, model));
                        }
                    });
                }
            }
        } finally {
            // The finally block acknowledges even if handling a model throws, so one bad command
            // cannot block acknowledgement of the batch.
            SyncAcks.acknowledge(syncAck);
        }
    }

    /**
     * 压缩filter指定时间段内的log文件
     *
     * @param filter
     * @return 压缩后的文件
     */
    static File zipLogFile(Map filter) {
        try {
            // A missing work directory or any exception, including one from a null filter map,
            // makes the method return null, which UploadRunnable reports as a miss.
            String rootDir = HolmesInterface.getInterfaceImpl().getWorkDirectory();
            if (TextUtils.isEmpty(rootDir)) {
                return null;
            }
            File parentDir = AppContextHolder.getInstance().getContext().getFilesDir();
            File tempDir = new File(parentDir, "temp_holmes");
            if (tempDir.exists()) {
                LogFileUtils.deleteRecursively(tempDir.getAbsolutePath());
            }

            Date startDate = null;
            Date endDate = null;
            // Unless both startTime and endTime are strings, the dates stay null and every log
            // file except .mapping ones is copied.
            if (filter.get("startTime") instanceof String
                    && filter.get("endTime") instanceof String) {
                long startTime = IdConverter.toLong((String) filter.get("startTime"));
                long endTime = IdConverter.toLong((String) filter.get("endTime"));
                // A non-positive or reversed range falls back to the current moment for both ends,
                // which selects only today's logs.
                if (startTime <= 0 || endTime <= 0 || startTime > endTime) {
                    startTime = System.currentTimeMillis();
                    endTime = startTime;
                }

                // Start is cut back to local midnight and end is moved to the last millisecond of
                // its day, so ends at 10:00 and 15:00 on one day become 00:00:00.000 and
                // 23:59:59.999 of that day.
                Calendar calendar = CalendarProxy.getCalendar();
                calendar.setTimeInMillis(startTime);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                startTime = calendar.getTimeInMillis();
                startDate = new Date(startTime);

                calendar = CalendarProxy.getCalendar();
                calendar.setTimeInMillis(endTime);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.add(Calendar.DAY_OF_MONTH, 1); // 包含 endTime 当天的日志
                endTime = calendar.getTimeInMillis() - 1L;
                endDate = new Date(endTime);

            }
            LogFileUtils.copyLogsByDate(startDate, endDate, rootDir, tempDir.getAbsolutePath(), ".mapping");

            File zipDir = AppContextHolder.getInstance().getContext().getFilesDir();
            File zipLogFile = new File(zipDir, "temp_holmes.zip");
            ZipUtil.zipBuffer(zipLogFile.getAbsolutePath(), tempDir);

            LogFileUtils.deleteRecursively(tempDir.getAbsolutePath());
            return zipLogFile;
        } catch (Exception e) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                e.printStackTrace();
            } else {
                Logger.log("Holmes", "", "[HolmesPullHandler] " + e.toString());
            }
        }
        return null;
    }

    /**
     * Implementations receive the command's conditions and a non-empty zip, and own the file from
     * then on.
     */
    protected abstract void uploadFile(Map filter, File file);
}
