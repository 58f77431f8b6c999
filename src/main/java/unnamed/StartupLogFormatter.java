package unnamed;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The text of a startup report: when the process started, its config version, the total cost and
 * each stage's or task's cost on a line of its own.
 */
public final class StartupLogFormatter {

    private StartupLogFormatter() {
    }

    /** startTimeV2 is the process start on the SystemClock.elapsedRealtime() clock. */
    public static String format(LaunchTaskInfo info, long startTimeV2) {
        long startWallTime = System.currentTimeMillis() - (SystemClock.elapsedRealtime() - startTimeV2);
        StringBuilder sb = new StringBuilder();
        sb.append("startup ").append(info.name).append('\n');
        sb.append("start time: ")
                .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(startWallTime))).append('\n');
        sb.append("config version: ").append(info.configVersion).append('\n');
        sb.append("total cost: ").append(info.allCost).append(" ms\n");
        for (Map.Entry<String, Long> entry : info.getTaskCosts().entrySet()) {
            sb.append(entry.getKey()).append(": ").append(entry.getValue()).append(" ms\n");
        }
        return sb.toString();
    }
}
