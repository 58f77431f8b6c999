/*
 * Dumps recent logcat output into a file by running the logcat command and streaming its standard
 * output into the file through FileIoUtils.writeStream.
 */
package unnamed;

import com.alibaba.android.mozisdk.utils.DDLog;

import java.io.File;
import java.io.IOException;

public final class PerformanceUtils {

    public static void dumpLogcat(File logcatFile) {
        DDLog.d("PerformanceUtils", "dumpLogcat");
        try {
            // -t 1000 : last 1000 lines portion of the log
            Process p = Runtime.getRuntime().exec("logcat -d -t 1000");
            FileIoUtils.writeStream(logcatFile, p.getInputStream());
        } catch (IOException e) {
            DDLog.e("PerformanceUtils", "dumpLogcat failed", e);
        }
    }
}
