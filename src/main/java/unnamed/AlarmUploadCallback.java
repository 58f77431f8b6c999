/*
 * Handles the result of uploading the startup alarm file that AlarmUploadRunnable builds. Both
 * outcomes delete the temporary file. A successful upload with a non-null result turns the
 * uploaded URL and the phase durations from the launch timeline into a string map, which is handed
 * to the main module. Failures while deleting or reporting are caught and logged under the
 * "startup" tag, so neither callback throws.
 */
package unnamed;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.upload.UploadListener;
import com.selrovel.protocol.media.MediaIdManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class AlarmUploadCallback implements UploadListener {
    final File file;
    /**
     * Startup cost taken from StartupAlarmReporter.startCostMs when the upload was started; it is
     * reported as totalCost.
     */
    final long cost;
    final StartupAlarmReporter reporter;

    AlarmUploadCallback(StartupAlarmReporter reporter, File file, long cost) {
        this.reporter = reporter;
        this.file = file;
        this.cost = cost;
    }

    @Override
    public final void onSuccess(Object result) {
        UploadResult2 uploadResult2 = (UploadResult2)result;
        try {
            // The file is deleted before the null check, so it is removed even when the upload
            // returns no result.
            com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(this.file);
        } catch (Throwable e) {
            Logger.log("startup", "startup", "deleteTempFile error: " + e.getMessage());
        }
        if(uploadResult2 == null) {
            return;
        }
        try {
            String filePath = MediaIdManager.transferToHttpUrl(uploadResult2.url);
            Map<String, String> params = new HashMap<>();
            params.put("totalCost", String.valueOf(this.cost));
            params.put("filePath", filePath);
            AppContextHolder.getInstance().getContext();
            params.put("process", Doraemon.getCurrentProcessName());
            LaunchTimeline timeline = LaunchStatistics.getInstance().timeline;
            // Each cost is the difference between two timeline timestamps. For example,
            // attachBaseContextTime 1300 minus appStartTime 1000 gives "300".
            params.put("applicationAttachCost", String.valueOf(timeline.attachBaseContextTime - timeline.appStartTime));
            params.put("applicationCreateCost", String.valueOf(timeline.onCreateDoneTime - timeline.onCreateStartTime));
            params.put("home2WindowFocus", String.valueOf(timeline.homeFocus - timeline.homeStart));
            params.put("home2SessionCost", String.valueOf(timeline.sessionStart - timeline.homeStart));
            params.put("sessionLoadCost", String.valueOf(timeline.sessionLoadDone - timeline.sessionLoadStart));
            params.put("connectCost", String.valueOf(timeline.networkConnectedTime - timeline.startConnectTime));
            params.put("regCost", String.valueOf(timeline.connectedTime - timeline.networkConnectedTime));
            params.put("syncCost", String.valueOf(timeline.syncDoneTime - timeline.syncStartTime));
            // The map is passed with a fixed string as the first argument. Any exception in
            // building or sending it is logged as a robotAlarm error rather than propagated.
            MainModuleInterface.x().a("+UZ6M0FS3mjWCABWsrVM2WQcLmHmCLnqQob+zshrjGnducqI1rF42QDzUCWoLDeFE0iyYkj94JlfVB9tXx5Inx1FjtY3IEDY9pgmMPvKjtHEYNyXvMoHB24TCykCrtn+rQlFLOqqTsbv7E0kerFHcCDeGggqhIVWaQLMKk8U7Bo=", params);
        } catch (Throwable e) {
            Logger.log("startup", "startup", "robotAlarm error: " + e.getMessage());
        }
    }

    @Override
    public final void onException(int code, String msg) {
        // On upload failure the code and message are logged, then the temporary file is deleted
        // just as onSuccess does.
        Logger.log("startup", "startup", "upload alarm file fail: " + code + " msg:" + msg);
        try {
            com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(this.file);
        } catch (Throwable e) {
            Logger.log("startup", "startup", "deleteTempFile error: " + e.getMessage());
        }
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public final void onProgress(long uploaded, long total, int progress) {
    }
}
