/*
 * Tracks mini app activity tasks and closes ones left running in the background. A static table
 * names the five activity classes that can host a mini app. getRunningMiniTasks matches the
 * system's running tasks against that table and fills in details from the runningActivities map.
 * Two paths end a stale task: a five-minute delayed check per launched activity, and a sweep run
 * on every foreground or background change, registered the first time getInstance is called. A
 * task is finished only when its activity is not the foreground top activity. The class also
 * applies enter, launch and exit transition animations.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.lightapp.runtime.RuntimeUtil;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity1;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity2;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity3;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity4;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity5;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton built lazily by the synchronized getInstance; several static helpers call getInstance
 * as well.
 */
public final class MiniAppTaskManager {
    /**
     * Maps the fully qualified class name of each mini app host activity to its class;
     * getRunningMiniTasks uses the keys to spot mini app tasks by their base activity.
     */
    private static final Map<String, Class> activityClasses = new ConcurrentHashMap(5);
    private static volatile MiniAppTaskManager instance;
    /**
     * Keyed by activity class name, so at most one live activity is kept per host class.
     */
    public final Map<String, Activity> runningActivities = new ConcurrentHashMap();
    /**
     * Public and non-final, so setTaskState recreates it if it has been set to null.
     */
    public Map<String, Boolean> taskStates = new ConcurrentHashMap();

    static {
        // Filled once at class load, giving exactly five entries in the shown code.
        activityClasses.put(MiniappActivity1.class.getName(), MiniappActivity1.class);
        activityClasses.put(MiniappActivity2.class.getName(), MiniappActivity2.class);
        activityClasses.put(MiniappActivity3.class.getName(), MiniappActivity3.class);
        activityClasses.put(MiniappActivity4.class.getName(), MiniappActivity4.class);
        activityClasses.put(MiniappActivity5.class.getName(), MiniappActivity5.class);
    }

    private MiniAppTaskManager() {
    }

    /**
     * Synchronized, so only the first caller creates the instance and registers the lifecycle
     * listener; later calls return that same object.
     */
    public static synchronized MiniAppTaskManager getInstance() {
        if (instance == null) {
            final MiniAppTaskManager taskManager = instance = new MiniAppTaskManager();
            // Without a LIFECYCLE artifact no listener is registered, and the timeout sweep never
            // runs.
            LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
            if (lifecycleMonitor != null) {
                // Both state changes trigger the same sweep, so stale tasks are cleaned whichever
                // way the app moves.
                lifecycleMonitor.registerAppStateListener(new APPStateListener() {
                    @Override
                    public final void onEnterBackground() {
                        taskManager.finishDelayTimeoutActivity();
                    }

                    @Override
                    public final void onEnterForeground() {
                        taskManager.finishDelayTimeoutActivity();
                    }
                });
            }
        }
        return instance;
    }

    /**
     * Returns an empty list, never null, when context, the ActivityManager or the task list is
     * missing. Only tasks whose base activity is in activityClasses are listed, in the order the
     * system gives them.
     */
    public final List<MiniAppTaskInfo> getRunningMiniTasks(Context context) {
        List<MiniAppTaskInfo> miniAppTasks = new CopyOnWriteArrayList();
        if (context == null) {
            return miniAppTasks;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return miniAppTasks;
        }
        // Looks at no more than 100 tasks.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(100);
        if (runningTasks != null && !runningTasks.isEmpty()) {
            Set<String> keySet = activityClasses.keySet();
            for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                if (runningTaskInfo != null) {
                    int taskId = runningTaskInfo.id;
                    if (runningTaskInfo.baseActivity != null) {
                        String className = runningTaskInfo.baseActivity.getClassName();
                        if (keySet != null && keySet.contains(className)) {
                            MiniAppTaskInfo miniAppTaskInfo = new MiniAppTaskInfo();
                            miniAppTaskInfo.taskId = taskId;
                            miniAppTaskInfo.className = className;
                            // The task and class name are always set; activity, appId, extras and
                            // keepAliveTime are filled only when runningActivities holds an
                            // activity for that class.
                            Activity activity = runningActivities.get(className);
                            if (activity != null) {
                                miniAppTaskInfo.activity = activity;
                                if (activity.getIntent() != null) {
                                    miniAppTaskInfo.appId = activity.getIntent().getStringExtra("appId");
                                    miniAppTaskInfo.extras = activity.getIntent().getExtras();
                                    // A missing extra defaults to now, so the computed keep-alive
                                    // duration is near zero and the timeout sweep leaves that task
                                    // alone.
                                    miniAppTaskInfo.keepAliveTime = activity.getIntent().getLongExtra("MINI_EXTRA_KEY_KEEP_ALIVE_FROM_TIME", System.currentTimeMillis());
                                }
                            }
                            miniAppTasks.add(miniAppTaskInfo);
                        }
                    }
                }
            }
        }
        return miniAppTasks;
    }

    /**
     * Drops the entry only for a known host class that is currently tracked; other activities are
     * ignored.
     */
    public final void removeRunningActivity(Activity activity) {
        if (activity != null && activity.getComponentName() != null) {
            String className = activity.getComponentName().getClassName();
            if (activityClasses.keySet() != null && activityClasses.keySet().contains(className)
                    && runningActivities.keySet() != null && !runningActivities.keySet().isEmpty()
                    && runningActivities.keySet().contains(className)) {
                runningActivities.remove(className);
            }
        }
    }

    /**
     * 5分钟后若该小程序的任务栈仍存活且不在前台,则结束该任务
     */
    public final void scheduleTaskCheck(final Activity taskActivity) {
        // Returns early when the "DISABLE_ENTER_PAGE_UPDATE_TASK_V437" config is true, or when no
        // activity is given.
        FeatureConfig.getInstance();
        if (FeatureConfig.getBoolean("DISABLE_ENTER_PAGE_UPDATE_TASK_V437", false)) {
            return;
        }

        if (taskActivity == null){
            return;
        }

        // Posts a check to run after 300000 ms (five minutes) on the main handler; it holds a
        // reference to the activity until it runs.
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (taskActivity != null) {
                    // The appId is read when the check fires, from the activity's current intent.
                    String taskKey = MiniAppTaskManager.getAppId(taskActivity.getIntent());
                    MiniAppLogger.log("mini_task", "MiniAppTaskManager", new Object[]{"postDelayed_run", "taskKey=", taskKey});
                    // Goes on only when the first running mini task that has an activity still
                    // belongs to this appId.
                    if (MiniAppTaskManager.isTaskAlive(taskActivity, taskKey)) {   // 任务栈中还存在小程序,5分钟未有任何操作,检查是否处于后台
                        MiniAppLogger.log("mini_task", "MiniAppTaskManager", new Object[]{"MultiTaskManager.isTaskAlive", "taskKey=", taskKey});
                        finishIfNotForeground(taskActivity);
                    }
                }
            }
        }, 300000L);
    }

    /**
     * Finishes the whole task, and only when the activity is not the foreground top activity; a
     * null activity does nothing.
     */
    static void finishIfNotForeground(Activity activity) {
        if (activity != null && !MiniAppTaskManager.isActivityForeground(activity)) {
            MiniAppLogger.log("mini_task", "MiniAppTaskManager", new Object[]{"!isActivityForeground", "activityName=", activity.getComponentName().getClassName()});
            ActivityTasks.finishTask(activity);
        }
    }

    public static String getAppId(Intent intent) {
        return intent != null ? intent.getStringExtra("appId") : null;
    }

    /**
     * 找到任务栈中保活时间最早的task
     */
    public static MiniAppTaskInfo getEarliestTask(List<MiniAppTaskInfo> list) {
        // Long.MAX_VALUE starts the search, so any real keepAliveTime replaces it. For times 100
        // and 50 the result is the task with 50; on a tie the earlier one in the list is kept, and
        // an empty or null list gives null.
        long j = Long.MAX_VALUE;
        MiniAppTaskInfo miniAppTaskInfo = null;
        if (!(list == null || list.isEmpty())) {
            for (MiniAppTaskInfo candidate : list) {
                if (candidate != null && candidate.keepAliveTime < j) {
                    j = candidate.keepAliveTime;
                    miniAppTaskInfo = candidate;
                }
            }
        }
        return miniAppTaskInfo;
    }

    /**
     * Null for a name not in the table.
     */
    public static Class getActivityClass(String str) {
        return (Class) activityClasses.get(str);
    }

    /**
     * Returns the live key view, not a copy, or null when the table is empty.
     */
    public static Set<String> getActivityClassNames() {
        if (!activityClasses.isEmpty()) {
            return activityClasses.keySet();
        }
        return null;
    }

    public static int getActivityClassCount() {
        return activityClasses.size();
    }

    /**
     * Compares class names only, so two instances of the same host class are treated alike.
     */
    public static boolean isActivityForeground(Activity activity) {
        if (activity == null || activity.getComponentName() == null) {
            return false;
        }
        return isTopActivity(activity.getComponentName().getClassName());
    }

    public static boolean isTopActivity(String str) {
        Activity activity = getTopActivity();
        if (activity == null || activity.getComponentName() == null) {
            return false;
        }
        return TextUtils.equals(str, activity.getComponentName().getClassName());
    }

    /**
     * Returns null when the LIFECYCLE artifact is missing or reports no foreground activity; each
     * case writes its own log line.
     */
    public static Activity getTopActivity() {
        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (lifecycleMonitor != null) {
            Activity activity = lifecycleMonitor.getForegroundTopActivity();
            if (activity != null) {
                return activity;
            }
            MiniAppLogger.log("mini_task", "MiniAppTaskManager", new Object[]{" MiniAppTaskManager getTopActivity is null"});
            return activity;
        }
        MiniAppLogger.log("mini_task", "MiniAppTaskManager", new Object[]{" MiniAppTaskManager lifecycleMonitor is null"});
        return null;
    }

    /**
     * Empty keys are ignored; a later call with the same key overwrites the earlier value.
     */
    public final void setTaskState(String str, boolean z) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (taskStates == null) {
            taskStates = new ConcurrentHashMap();
        }
        taskStates.put(str, Boolean.valueOf(z));
    }

    /**
     * The last argument 0 picks the enter transition from the activity's own intent; a disabled
     * "enable_mini_anim" config or a null activity skips it.
     */
    public static void applyEnterAnim(Activity activity) {
        if (RuntimeUtil.getBooleanConfig("enable_mini_anim", true) && activity != null) {
            Pair anim = AnimationUtil.getTransitionAnim(activity.getIntent(), false, 0);
            if (anim != null) {
                activity.overridePendingTransition(((Integer) anim.first).intValue(), ((Integer) anim.second).intValue());
            }
        }
    }

    /**
     * Like applyEnterAnim, but takes the transition from the intent passed in, such as one about
     * to be launched.
     */
    public static void applyLaunchAnim(Activity activity, Intent intent) {
        if (RuntimeUtil.getBooleanConfig("enable_mini_anim", true)) {
            Pair anim = AnimationUtil.getTransitionAnim(intent, false, 0);
            if (anim != null) {
                activity.overridePendingTransition(((Integer) anim.first).intValue(), ((Integer) anim.second).intValue());
            }
        }
    }

    /**
     * The last argument 1 picks the exit transition, as opposed to 0 for enter and launch.
     */
    public static void applyExitAnim(Activity activity) {
        if (RuntimeUtil.getBooleanConfig("enable_mini_anim", true) && activity != null) {
            Pair anim = AnimationUtil.getTransitionAnim(activity.getIntent(), false, 1);
            if (anim != null) {
                activity.overridePendingTransition(((Integer) anim.first).intValue(), ((Integer) anim.second).intValue());
            }
        }
    }

    /**
     * Moves the task to the back rather than destroying it, then plays the exit animation. The
     * result reports whether the move happened.
     */
    public static boolean finishActivity(Activity activity) {
        boolean moveTaskToBack = ActivityTasks.moveTaskToBack(activity, true, false);
        // Creates the singleton, and with it the lifecycle listener, if none exists yet.
        getInstance();
        applyExitAnim(activity);
        return moveTaskToBack;
    }

    /**
     * Finishes every listed task that has a tracked activity whose class is not the current top
     * activity.
     */
    public static void finishInactiveTasks() {
        List<MiniAppTaskInfo> runningMiniTasks = getInstance().getRunningMiniTasks(AppContextHolder.getInstance().getContext());
        if (!runningMiniTasks.isEmpty()) {
            // 只保留栈顶的
            for (MiniAppTaskInfo miniAppTaskInfo : runningMiniTasks) {
                if (miniAppTaskInfo != null) {
                    Activity activity = miniAppTaskInfo.activity;
                    if (activity != null && !isTopActivity(miniAppTaskInfo.className)) {
                        ActivityTasks.finishTask(activity);
                    }
                }
            }
        }
    }

    /**
     * 只检查第一个带有Activity的小程序任务是否属于该appId
     */
    private static boolean isTaskAlive(Context context, String taskKey) {
        // Looks only at the first task that has an activity: it returns true on a match and stops
        // at the first mismatch, so a match further down the list is not found.
        for (MiniAppTaskInfo taskInfo : getInstance().getRunningMiniTasks(context)) {
            if (taskInfo == null) {
                continue;
            }
            Activity activity = taskInfo.activity;
            if (activity == null) {
                continue;
            }
            if (TextUtils.equals(taskKey, getAppId(activity.getIntent()))) {
                return true;
            }
            break;
        }
        return false;
    }

    /**
     * 前后台切换时,结束保活超过5分钟且不在前台的小程序任务
     */
    private void finishDelayTimeoutActivity() {
        // An empty runningActivities skips the sweep entirely, since no task could then carry a
        // keep-alive time.
        if (!runningActivities.isEmpty()) {
            MiniAppLogger.log("mini_task", "MiniAppTaskManager", new Object[]{"finishDelayTimeoutActivity", "mRunningMiniActivities size=", Integer.valueOf(runningActivities.size())});
            Set<String> keySet = runningActivities.keySet();
            List<MiniAppTaskInfo> runningMiniTasks = getRunningMiniTasks(AppContextHolder.getInstance().getContext());
            if (!runningMiniTasks.isEmpty()) {
                for (MiniAppTaskInfo miniAppTaskInfo : runningMiniTasks) {
                    // Only tasks whose host class is tracked in runningActivities are considered.
                    if (miniAppTaskInfo != null && keySet.contains(miniAppTaskInfo.className)) {
                        long keepAliveTime = miniAppTaskInfo.keepAliveTime;
                        // Keep-alive age in milliseconds; e.g. a keepAliveTime of 1,000,000 with
                        // the clock at 1,400,000 gives 400000, which exceeds the limit.
                        long duration = System.currentTimeMillis() - keepAliveTime;
                        MiniAppLogger.log("mini_task", "MiniAppTaskManager", new Object[]{"finishDelayTimeoutActivity", "duration=", Long.valueOf(duration), "activityName=", miniAppTaskInfo.className, "miniAppId=", miniAppTaskInfo.appId});
                        // 300000 ms is five minutes; older tasks are finished only if their
                        // activity is not in the foreground.
                        if (duration > 300000L) {
                            finishIfNotForeground(miniAppTaskInfo.activity);
                        }
                    }
                }
            }
        }
    }
}
