/*
 * Diagnostic dumps to the "base" log. One writes every live thread with its state and stack, and
 * the other writes up to 100 running services with their process and started flag. Each dump is
 * framed by start and end marker lines so its output can be found in the log. The two nested
 * Runnable classes let either dump run as a task, with the application captured in the task.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Writes the process's threads with their stacks, or the app's running services, to the log.
 */
public final class DumpHelper {

    private DumpHelper() {
    }

    public static void dumpThreads(Application application) {
        Logger.log("base", "", " ------- start dump threads -------");
        // getAllStackTraces is a snapshot taken at this call, so threads started later are not
        // listed. Each thread is written as its own log entry.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            StringBuilder sb = new StringBuilder(" thread=").append(thread.getName())
                    .append(", state=").append(thread.getState());
            for (StackTraceElement element : entry.getValue()) {
                sb.append("\n    at ").append(element);
            }
            Logger.log("base", "", sb.toString());
        }
        Logger.log("base", "", " ------- dump end -------");
    }

    @SuppressWarnings("deprecation")
    public static void dumpServices(Application application) {
        // A null application writes nothing, not even the marker lines.
        if (application == null) {
            return;
        }
        Logger.log("base", "", " ------- start dump services -------");
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningServices is deprecated, and on recent Android it returns only the caller's own
        // services. The argument 100 caps how many entries come back.
        List<ActivityManager.RunningServiceInfo> services = manager == null ? null : manager.getRunningServices(100);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                Logger.log("base", "", " service=" + info.service + ", process=" + info.process + ", started=" + info.started);
            }
        }
        Logger.log("base", "", " ------- dump end -------");
    }

    /** Runs {@link DumpHelper#dumpThreads} for the application. */
    public static final class DumpThreadsTask implements Runnable {

        private final Application application;

        public DumpThreadsTask(Application application) {
            this.application = application;
        }

        @Override
        public void run() {
            DumpHelper.dumpThreads(application);
        }
    }

    /** Runs {@link DumpHelper#dumpServices} for the application. */
    public static final class DumpServicesTask implements Runnable {

        private final Application application;

        public DumpServicesTask(Application application) {
            this.application = application;
        }

        @Override
        public void run() {
            DumpHelper.dumpServices(application);
        }
    }
}
