package unnamed;

import android.os.SystemClock;
import android.util.Log;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One launch phase: the tasks run together with a LaunchContext. execute() runs, dependencies
 * first, the tasks that apply to this process and launch, records each task's cost, and tells the
 * StartupTaskHub's trackers when the phase is done. A failing task is recorded and the phase goes
 * on.
 */
public final class LaunchPhase {

    /** Told when a phase has run its tasks. */
    public interface Callback {
        void onPhaseFinished(LaunchPhase phase, LaunchTaskInfo info);
    }

    public final String name;
    private final List<LaunchTask> tasks = new CopyOnWriteArrayList<>();
    /** The record of the last run, or null before the phase ran. */
    public volatile LaunchTaskInfo lastRun;

    public LaunchPhase(String name) {
        this.name = name;
    }

    public void add(LaunchTask task) {
        tasks.add(task);
    }

    public List<LaunchTask> getTasks() {
        return new ArrayList<>(tasks);
    }

    public void execute(LaunchContext context, Callback callback) {
        LaunchTaskInfo info = new LaunchTaskInfo(name);
        String processName = Process.current.getName();
        long start = SystemClock.elapsedRealtime();
        for (LaunchTask task : sortByDependency(getTasks())) {
            if (!task.shouldRunNow()) {
                continue;
            }
            if (StartupTaskHub.logThreadEnabled) {
                Logger.log("startup", name, task.getName() + " on " + Thread.currentThread().getName());
            }
            info.add(task, processName);
            try {
                task.run(context);
            } catch (Throwable e) {
                Log.e("startup", name + ": task " + task.getName() + " failed", e);
                info.fail(task.getName(), e);
            }
            info.finish(task.getName());
        }
        info.allCost = SystemClock.elapsedRealtime() - start;
        lastRun = info;
        StartupTaskHub.onPhaseFinished(info);
        if (callback != null) {
            callback.onPhaseFinished(this, info);
        }
    }

    /**
     * The tasks with each one after those of its dependencies that are in the list; otherwise in
     * the given order. Dependencies outside the list are ignored, and a cycle is broken at the
     * task that closes it.
     */
    static List<LaunchTask> sortByDependency(List<LaunchTask> tasks) {
        Map<String, LaunchTask> byName = new HashMap<>();
        for (LaunchTask task : tasks) {
            byName.put(task.getName(), task);
        }
        List<LaunchTask> sorted = new ArrayList<>();
        Set<LaunchTask> visiting = new HashSet<>();
        Set<LaunchTask> done = new HashSet<>();
        for (LaunchTask task : tasks) {
            visit(task, byName, visiting, done, sorted);
        }
        return sorted;
    }

    private static void visit(LaunchTask task, Map<String, LaunchTask> byName, Set<LaunchTask> visiting,
                              Set<LaunchTask> done, List<LaunchTask> sorted) {
        if (done.contains(task) || !visiting.add(task)) {
            return;
        }
        List<String> deps = task.dependencyOn();
        if (deps != null) {
            for (String dep : deps) {
                LaunchTask depTask = byName.get(dep);
                if (depTask != null) {
                    visit(depTask, byName, visiting, done, sorted);
                }
            }
        }
        visiting.remove(task);
        done.add(task);
        sorted.add(task);
    }
}
