/*
 * Holds one process-wide group for main-looper launch tasks: a task list named MainLooper whose
 * active view drops null and zero-cost records, plus a MainLooperTracker. getInstance creates the
 * group lazily under double-checked locking.
 */
package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;

import java.util.ArrayList;
import java.util.List;

public class MainLooperTaskGroup {

    /**
     * Named task whose execute does nothing; it only carries a name, so it can stand for a task in
     * a list without running any work.
     */
    public static final class NamedTask extends BaseNamedTask {
        private final String name;

        public NamedTask(String name) {
            this.name = name;
        }

        @Override
        public final String getName() {
            return name;
        }

        @Override
        public final void execute(LaunchContext pContext) {}

    }

    public final LaunchTaskInfo mainLooperTaskList;
    public final MainLooperTracker tracker = new MainLooperTracker();
    /**
     * Volatile so that the double-checked read in getInstance sees a fully built group from any
     * thread.
     */
    private static volatile MainLooperTaskGroup instance;

    private MainLooperTaskGroup() {
        mainLooperTaskList = new ActiveTaskList("MainLooper");
    }

    public static MainLooperTaskGroup getInstance() {
        if (null == instance) {
            synchronized(MainLooperTaskGroup.class) {
                if (null == instance) {
                    instance = new MainLooperTaskGroup();
                }
            }
        }
        return instance;
    }

    static final class ActiveTaskList extends LaunchTaskInfo {

        public ActiveTaskList(String pProcessName) {
            super(pProcessName);
        }

        // keeps only the tasks with a positive cost
        @Override
        public final List<TaskRecord> getActiveTasks() {
            List<TaskRecord> superList = super.getActiveTasks();
            List<TaskRecord> activeTasks = new ArrayList<>();
            for (TaskRecord task : superList) {
                // Example: records with costs 5, 0 and -2 plus one null record yield a list
                // holding just the cost-5 record.
                if (task != null && task.cost > 0) {
                    activeTasks.add(task);
                }
            }
            return activeTasks;
        }
    }

}
