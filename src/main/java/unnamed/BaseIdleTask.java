package unnamed;

import android.util.Log;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A project: a task that groups other tasks. registerTasks() names its tasks by class; running
 * the project creates them, runs those that apply to this process and launch (dependencies
 * first), then runs onRun(). A delayed project runs on the next main looper turn instead of
 * inline. Failures of a task of a required project are thrown on; those of other projects are
 * logged and the next task runs.
 */
public abstract class BaseIdleTask extends LaunchTask {

    private final Map<String, Class<? extends LaunchTask>> registered = new LinkedHashMap<>();
    private boolean tasksRegistered;

    public void registerTasks() {
    }

    public final void addTask(String name, Class<? extends LaunchTask> taskClass) {
        registered.put(name, taskClass);
    }

    public final void registerTask(String name, Class<? extends LaunchTask> taskClass) {
        addTask(name, taskClass);
    }

    @Override
    public String getName() {
        return getProjectName();
    }

    public String getProjectName() {
        return getGroupName();
    }

    public String getGroupName() {
        return getTaskName();
    }

    public String getTaskName() {
        return getClass().getSimpleName();
    }

    public boolean isRequired() {
        return !isSkippable();
    }

    public boolean isSkippable() {
        return true;
    }

    public boolean isDelayed() {
        return !shouldInitImmediately();
    }

    public boolean shouldInitImmediately() {
        return true;
    }

    /** A project that needs the main process runs nowhere else. */
    public boolean needsMainProcess() {
        return false;
    }

    /** Runs after the project's tasks. */
    public void onRun() {
    }

    @Override
    public boolean shouldRun(Process process, com.alibaba.dingtalk.startup.luanchmode.LaunchMode mode) {
        if (needsMainProcess() && process != Process.MAIN) {
            return false;
        }
        return super.shouldRun(process, mode);
    }

    @Override
    public void execute(final LaunchContext launchContext) {
        if (isDelayed()) {
            TaskExecutor.post(new Runnable() {
                @Override
                public void run() {
                    runTasks(launchContext);
                }
            });
        } else {
            runTasks(launchContext);
        }
    }

    /** The project's tasks, created from their registered classes. */
    public final List<LaunchTask> createTasks() {
        if (!tasksRegistered) {
            tasksRegistered = true;
            registerTasks();
        }
        List<LaunchTask> tasks = new ArrayList<>();
        for (Map.Entry<String, Class<? extends LaunchTask>> entry : registered.entrySet()) {
            try {
                tasks.add(entry.getValue().newInstance());
            } catch (Throwable e) {
                fail(entry.getKey(), e);
            }
        }
        return tasks;
    }

    private void runTasks(LaunchContext launchContext) {
        for (LaunchTask task : LaunchPhase.sortByDependency(createTasks())) {
            if (!task.shouldRunNow()) {
                continue;
            }
            try {
                task.run(launchContext);
            } catch (Throwable e) {
                fail(task.getName(), e);
            }
        }
        onRun();
    }

    private void fail(String taskName, Throwable e) {
        if (isRequired()) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(getName() + ": task " + taskName + " failed", e);
        }
        Log.e("startup", getName() + ": task " + taskName + " failed", e);
    }
}
