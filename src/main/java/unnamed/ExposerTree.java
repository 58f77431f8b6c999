/*
 * Tracks exposure tasks for views under a root view and runs each task's runnable once its view
 * overlaps the root vertically. Tasks are indexed twice, by view and by spm id, and
 * postExposerTask keeps both maps one-to-one so each view and each spm id points to a single task.
 * exposedSpmIds records which spm ids have run; non-repeatable tasks are skipped once recorded,
 * until clearExposerState empties the set. updateExposerState rechecks every tracked task in the
 * order the spm ids were first posted.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 曝光树
 */
public final class ExposerTree {

    private String treeId;

    public Map<View, ExposerTask> viewTasks;
    public Map<String, ExposerTask> spmTasks;

    /**
     * 已经曝光过的任务
     */
    public Set<String> exposedSpmIds;

    /**
     * 判断曝光可见性的根 View
     */
    public View rootView;

    public ExposerTree(String id, View rootView) {
        treeId = id;
        viewTasks = new HashMap<>();
        // LinkedHashMap keeps the order in which spm ids were first posted, and updateExposerState
        // runs tasks in that order.
        spmTasks = new LinkedHashMap<>();
        exposedSpmIds = new HashSet<>();

        this.rootView = rootView;
    }

    /**
     * 同一spmId曝光任务只保留一个
     */
    public final void postExposerTask(ExposerTask exposerTask) {
        ExposerLogger.info2(ExposerTree.class.getSimpleName(), treeId + "#postExposerTask, post exposer task: " + exposerTask.toString());
        ExposerTask originalTask1 = viewTasks.get(exposerTask.view);
        ExposerTask originalTask2 = spmTasks.get(exposerTask.spmId);
        // If this view was bound to a different spm id, that old spm entry is dropped so the
        // replaced task cannot run again through spmTasks.
        if (originalTask1 != null && !originalTask1.spmId.equals(exposerTask.spmId)) {
            spmTasks.remove(originalTask1.spmId);
        }

        // Likewise, if this spm id was tied to another view, that view's entry is removed so one
        // spm id never maps to two views.
        if (originalTask2 != null && originalTask2.view != exposerTask.view) {
            viewTasks.remove(originalTask2.view);
        }

        viewTasks.put(exposerTask.view, exposerTask);
        spmTasks.put(exposerTask.spmId, exposerTask);

        // Registration happens before this check, so an already exposed non-repeatable task stays
        // tracked but does not run again.
        if (!exposerTask.repeatable
                && exposedSpmIds.contains(exposerTask.spmId)) {
            return;
        }

        if (isTaskVisible(exposerTask)) {
            exposerTask.task.run();
            exposedSpmIds.add(exposerTask.spmId);

            ExposerLogger.info2("ExposerTree#Run", exposerTask.toString());
        }
    }

    /**
     * 重新检查所有曝光任务，执行当前可见的任务
     */
    public final void updateExposerState() {
        ExposerLogger.info2(ExposerTree.class.getSimpleName(), treeId + "#updateExposerState");

        // Iterates over a copy, so a runnable that posts or replaces tasks does not modify the map
        // being looped over.
        Map<String, ExposerTask> tasks = new LinkedHashMap<>(spmTasks);
        for (Map.Entry<String, ExposerTask> entry : tasks.entrySet()) {
            if (!entry.getValue().repeatable
                    && exposedSpmIds.contains(entry.getKey())) {
                continue;
            }

            if (isTaskVisible(entry.getValue())) {
                entry.getValue().task.run();
                ExposerLogger.info2("ExposerTree#Run", entry.getValue().toString());
                exposedSpmIds.add(entry.getKey());
            }
        }
    }


    /**
     * 清空曝光状态
     */
    public final void clearExposerState() {
        ExposerLogger.info2(ExposerTree.class.getSimpleName(), treeId + ", #clearExposerState");

        exposedSpmIds.clear();
    }

    /**
     * 判断某曝光埋点task是否可见
     * 整个view树都可见，曝光task才可见
     *
     * @param task 曝光任务
     * @return true为可见，反之不可见
     */
    private boolean isTaskVisible(ExposerTask task) {
        if (rootView == null) {
            return false;
        }

        int tree[] = getWindowLocation(rootView);
        if (!ViewCompat.isAttachedToWindow(rootView)) {
            ExposerLogger.info2(ExposerTree.class.getSimpleName(), "root view is not visible");
            return false;
        }

        int item[] = getWindowLocation(task.view);
        int itemBottom = item[1] + task.view.getHeight();
        int treeBottom = tree[1] + rootView.getHeight();

        boolean currentVisible = task.view.isShown();
        // A task whose canExpose is false counts as shown even if its view reports not shown.
        if (!task.canExpose()) {
            currentVisible = true;
        }

        ExposerLogger.info2(ExposerTree.class.getSimpleName(),
                "#isVisible, task: " + task.toString()
                        + ", root top: " + tree[1]
                        + ", root bottom: " + treeBottom
                        + ", is shown: " + currentVisible);

        // Visible means both views are attached and the task view's top or bottom edge lies inside
        // the root's vertical span in window coordinates, e.g. root 100..900 and item 850..1000
        // passes on its top; an item 50..1000 spans past both edges and fails both checks.
        return ViewCompat.isAttachedToWindow(task.view) &&
                currentVisible &&
                (isInRange(item[1], tree[1], treeBottom) || isInRange(itemBottom, tree[1], treeBottom));
    }

    private static int[] getWindowLocation(View view) {
        int[] p = new int[2];
        view.getLocationInWindow(p);
        return p;
    }

    /**
     * 判断数字是否在区间内
     */
    private static boolean isInRange(int num, int lower, int upper) {
        // Both bounds are inclusive, so an edge exactly on the root's top or bottom counts as
        // inside.
        return num >= lower && num <= upper;
    }
}
