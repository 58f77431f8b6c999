package unnamed;

import com.alibaba.android.rimet.launch.LaunchMonitor;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.luanchmode.LaunchMode;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A startup task run in one of the launch phases. The task body is run(), which by default hands
 * on to execute(), which hands on to onLaunch(); a task overrides whichever one it uses.
 * The processes it runs in are getProcesses()/processInclude() (null: all) minus
 * processExclude(); the launch modes it runs in are launchModeOn().
 */
public abstract class LaunchTask {

    public String getName() {
        return getClass().getSimpleName();
    }

    /** Names of the tasks of the same phase that must run before this one. */
    public List<String> dependencyOn() {
        return Collections.emptyList();
    }

    /** The processes this task runs in; null means every process. */
    public List<Process> getProcesses() {
        return null;
    }

    public List<Process> processInclude() {
        return getProcesses();
    }

    public List<Process> processExclude() {
        return Collections.emptyList();
    }

    public List<LaunchMode> launchModeOn() {
        return new ArrayList<>(Arrays.asList(LaunchMode.values()));
    }

    public void run(LaunchContext launchContext) {
        execute(launchContext);
    }

    public void execute(LaunchContext launchContext) {
        onLaunch(launchContext);
    }

    public void onLaunch(LaunchContext launchContext) {
    }

    /** True when this task is to run in the given process for the given launch mode. */
    public boolean shouldRun(Process process, LaunchMode mode) {
        List<Process> include = processInclude();
        if (include != null && !include.contains(process)) {
            return false;
        }
        List<Process> exclude = processExclude();
        if (exclude != null && exclude.contains(process)) {
            return false;
        }
        List<LaunchMode> modes = launchModeOn();
        return modes == null || modes.contains(mode);
    }

    /** A modifiable list of the items, for the process and mode lists of tasks. */
    @SafeVarargs
    protected static <T> List<T> toList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    @SafeVarargs
    protected static <T> List<T> listOf(T... items) {
        return toList(items);
    }

    @SafeVarargs
    protected static <T> List<T> asList(T... items) {
        return toList(items);
    }

    /** Whether this task runs in the current process and launch. */
    public final boolean shouldRunNow() {
        return shouldRun(Process.current, LaunchMonitor.getInstance().getLaunchMode());
    }
}
