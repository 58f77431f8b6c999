package unnamed;

import com.alibaba.doraemon.Doraemon;

/**
 * The running process: its full name and its id.
 */
public final class ProcessUtil {

    private ProcessUtil() {
    }

    public static String getCurrentProcessName() {
        return Doraemon.getCurrentProcessName();
    }

    /** The process id. */
    public static int getCurrentId() {
        return android.os.Process.myPid();
    }

    /** The running process's full name, as the ANR canary reads it. */
    public static String getProcessName() {
        return getCurrentProcessName();
    }
}
