/*
 * Holds the startup cost and an enabled flag for the startup alarm. It writes the alarm text to a
 * temporary file and decides, by configured sampling, whether to report. AlarmUploadRunnable reads
 * startCostMs and calls writeStartupFile, and AlarmUploadCallback deletes the file afterwards.
 */
package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Random;

/* startup 上报报警 */
public class StartupAlarmReporter {
    private static volatile StartupAlarmReporter instance;

    /**
     * Startup cost that AlarmUploadRunnable compares with the alarm threshold and that is reported
     * as totalCost.
     */
    public long startCostMs;
    public boolean enabled = true;

    private StartupAlarmReporter() {
    }

    public static StartupAlarmReporter getInstance() {
        if (instance == null) {
            synchronized (StartupAlarmReporter.class) {
                if (instance == null) {
                    instance = new StartupAlarmReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 写入文件
     */
    static File writeStartupFile(String content) {
        try {
            // The path is the app files directory plus /files/startup/. Any previous startup.file
            // there is deleted before writing, so a single file name is reused.
            File dir = new File(AppContextHolder.getInstance().getContext().getFilesDir() + "/files/startup/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "startup.file");
            if (file.exists()) {
                com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(file);
            }
            // getBytes uses the platform default charset. Any failure, including a missing
            // context, is logged and returns null.
            FileUtils2.writeStream(file, new ByteArrayInputStream(content.getBytes()));
            return file;
        } catch (Throwable e) {
            Logger.log("startup", "startup", "getAlarmTempFile error: " + e.getMessage());
            return null;
        }
    }

    /**
     * 按配置的比例采样
     *
     * @return 是否需要采样
     */
    public static boolean isSampled() {
        String configSample = GaeaConfigInterface.a(GaeaConfigInterface.b(), Module.GENERAL.getValue(), "start_up_cost_alarm_sample_android", "100");
        int sample = NumberParser.parseInt(configSample, 0);
        // Samples roughly one start in sample. With the default "100" it returns true when
        // nextInt(100) returns 50, about 1 in 100. A value of 1 always samples, while 0, negative
        // or unparsable values never do.
        if (sample > 0 && (sample == 1 || new Random().nextInt(sample) == (sample / 2))) {
            return true;
        }
        return false;
    }
}
