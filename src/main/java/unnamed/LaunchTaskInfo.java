package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The record of one named list of launch tasks (a launch phase, the main looper's messages):
 * each task's start, process and cost, whether all succeeded, and the whole cost.
 */
public class LaunchTaskInfo {

    /** One task run: cost stays -1 until the task finishes. */
    public static final class TaskRecord {
        public final String name;
        public final String processName;
        public final long startTime;
        public long cost = -1;

        public TaskRecord(String name, String processName, long startTime) {
            this.name = name;
            this.processName = processName;
            this.startTime = startTime;
        }
    }

    public final String name;
    public boolean success = true;
    public String errMsg = "";
    public long allCost;
    public String configVersion;

    private final List<TaskRecord> records = new ArrayList<>();

    public LaunchTaskInfo(String name) {
        this.name = name;
    }

    /**
     * The overall launch summary: the launch stages' costs as tasks, then the main looper's
     * finished messages.
     */
    public static LaunchTaskInfo create(String name, long appAttachCost, long appCreateCost, long homeLaunchCost,
                                        long homeFocusCost, long sessionLoadCost, String configVersion,
                                        LaunchTaskInfo mainLooperTasks, long networkCost, long syncCost) {
        LaunchTaskInfo info = new LaunchTaskInfo(name);
        info.configVersion = configVersion;
        info.addFinished("appAttach", appAttachCost);
        info.addFinished("appCreate", appCreateCost);
        info.addFinished("homeLaunch", homeLaunchCost);
        info.addFinished("homeFocus", homeFocusCost);
        info.addFinished("sessionLoad", sessionLoadCost);
        info.addFinished("network", networkCost);
        info.addFinished("sync", syncCost);
        info.allCost = appAttachCost + appCreateCost + homeLaunchCost + homeFocusCost;
        if (mainLooperTasks != null) {
            for (TaskRecord record : mainLooperTasks.getActiveTasks()) {
                if (record.cost >= 0) {
                    info.addFinished(record.name, record.cost);
                }
            }
        }
        return info;
    }

    private synchronized void addFinished(String taskName, long cost) {
        TaskRecord record = new TaskRecord(taskName, null, 0);
        record.cost = cost;
        records.add(record);
    }

    /** Records the start of a task now. */
    public synchronized TaskRecord add(LaunchTask task, String processName) {
        TaskRecord record = new TaskRecord(task.getName(), processName, SystemClock.elapsedRealtime());
        records.add(record);
        return record;
    }

    /** Ends the latest unfinished run of the named task. */
    public synchronized void finish(String taskName) {
        for (int i = records.size() - 1; i >= 0; i--) {
            TaskRecord record = records.get(i);
            if (record.cost < 0 && record.name.equals(taskName)) {
                record.cost = SystemClock.elapsedRealtime() - record.startTime;
                return;
            }
        }
    }

    /** Marks the list failed with the first failure's message. */
    public synchronized void fail(String taskName, Throwable e) {
        if (success) {
            errMsg = taskName + ": " + e;
        }
        success = false;
    }

    public synchronized List<TaskRecord> getActiveTasks() {
        return new ArrayList<>(records);
    }

    /** Finished tasks' costs by name, in run order. */
    public Map<String, Long> getTaskCosts() {
        Map<String, Long> costs = new LinkedHashMap<>();
        for (TaskRecord record : getActiveTasks()) {
            if (record.cost >= 0) {
                costs.put(record.name, record.cost);
            }
        }
        return costs;
    }

    /** One line: name, whole cost, result, then task:cost pairs. */
    public String getDetail() {
        StringBuilder sb = new StringBuilder(name).append(" cost=").append(allCost)
                .append(success ? " ok" : " failed(" + errMsg + ")");
        for (Map.Entry<String, Long> entry : getTaskCosts().entrySet()) {
            sb.append(' ').append(entry.getKey()).append(':').append(entry.getValue());
        }
        return sb.toString();
    }
}
