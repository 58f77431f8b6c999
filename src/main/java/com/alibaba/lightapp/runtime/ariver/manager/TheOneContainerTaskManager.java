/*
 * Tracks the mini-app container activities and ends their Android tasks once they sit idle in the
 * background. The containers come from two fixed pools of five classes, one plain and one
 * swipe-back, and SwipeBackUtil.isSwipeBackEnabled() picks the pool on every call. Activities are
 * cached by class name, and their intent carries a last-active timestamp.
 * getRunningMiniAppTaskInfo joins the system task list with that cache into RunningTaskModel
 * snapshots, which every cleanup path reads. Cleanup runs on a delayed timer, on each
 * foreground/background switch, on low-memory callbacks or on request, and every cleanup path
 * skips a task whose class matches the current top activity.
 */
package com.alibaba.lightapp.runtime.ariver.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.utils.AppUtil;
import com.alibaba.lightapp.runtime.RuntimeUtil;
import com.alibaba.lightapp.runtime.ariver.TheOneActivity1;
import com.alibaba.lightapp.runtime.ariver.TheOneActivity1Swipe;
import com.alibaba.lightapp.runtime.ariver.TheOneActivity2;
import com.alibaba.lightapp.runtime.ariver.TheOneActivity2Swipe;
import com.alibaba.lightapp.runtime.ariver.TheOneActivity3;
import com.alibaba.lightapp.runtime.ariver.TheOneActivity3Swipe;
import com.alibaba.lightapp.runtime.ariver.TheOneActivity4;
import com.alibaba.lightapp.runtime.ariver.TheOneActivity4Swipe;
import com.alibaba.lightapp.runtime.ariver.TheOneActivity5;
import com.alibaba.lightapp.runtime.ariver.TheOneActivity5Swipe;
import com.alibaba.lightapp.runtime.ariver.TheOneActivityMainTask;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;

import dingtalk.alipay.mobile.nebula.util.H5Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ActivityTasks;
import unnamed.AnimationUtil;
import unnamed.AppContextHolder;
import unnamed.ClientFlags;
import unnamed.FeatureSwitch4;
import unnamed.MainHandler;
import unnamed.MiniAppLogger;
import unnamed.RunningTaskModel;
import unnamed.SwipeBackUtil;

/**
 * 小程序单任务栈管理类.
 */
public class TheOneContainerTaskManager {

    private static final String TAG = "Ariver:TheOneContainerTaskManager";

    /**
     * Written only inside the synchronized getInstance, so at most one manager exists per process.
     */
    private static volatile TheOneContainerTaskManager sMiniAppTaskManager;

    /**
     * 普通动画所有全路径类名.
     */
    private static final Map<String, Class> MINI_ACTIVITIES = new ConcurrentHashMap<>(5);

    /**
     * 滑动返回动画所有全路径类名.
     */
    private static final Map<String, Class> MINI_ACTIVITIES_SWIPE_BACK = new ConcurrentHashMap<>(5);

    // 单任务容器的个数，即 com.alibaba.lightapp.runtime.ariver 包下的
    // TheOneActivity1、TheOneActivity2、TheOneActivity3、TheOneActivity4、TheOneActivity5
    private static final int MAX_MINI_ACTIVITY = 5;

    // 小程序存活阈值.
    // 如果该小程序超过 5 分钟未操作，则销毁该任务栈。
    private static final int TASK_KEEP_ALIVE_TIME = 5 * 60 * 1000;

    static {
        // 无滑动返回动画
        MINI_ACTIVITIES.put(TheOneActivity1.class.getName(), com.alibaba.lightapp.runtime.ariver.TheOneActivity1.class);

        // Each key is the class's own getName(), so keys match the class names the system reports
        // for task base activities and component names.
        MINI_ACTIVITIES.put(TheOneActivity2.class.getName(), com.alibaba.lightapp.runtime.ariver.TheOneActivity2.class);

        MINI_ACTIVITIES.put(TheOneActivity3.class.getName(), com.alibaba.lightapp.runtime.ariver.TheOneActivity3.class);

        MINI_ACTIVITIES.put(TheOneActivity4.class.getName(), com.alibaba.lightapp.runtime.ariver.TheOneActivity4.class);

        MINI_ACTIVITIES.put(TheOneActivity5.class.getName(), com.alibaba.lightapp.runtime.ariver.TheOneActivity5.class);

        // 有滑动返回动画
        MINI_ACTIVITIES_SWIPE_BACK.put(TheOneActivity1Swipe.class.getName(),
            com.alibaba.lightapp.runtime.ariver.TheOneActivity1Swipe.class);

        // The swipe-back pool mirrors the plain pool one-to-one, so getMaxMiniAppActivities
        // returns five in either mode.
        MINI_ACTIVITIES_SWIPE_BACK.put(TheOneActivity2Swipe.class.getName(),
            com.alibaba.lightapp.runtime.ariver.TheOneActivity2Swipe.class);

        MINI_ACTIVITIES_SWIPE_BACK.put(TheOneActivity3Swipe.class.getName(),
            com.alibaba.lightapp.runtime.ariver.TheOneActivity3Swipe.class);

        MINI_ACTIVITIES_SWIPE_BACK.put(TheOneActivity4Swipe.class.getName(),
            com.alibaba.lightapp.runtime.ariver.TheOneActivity4Swipe.class);

        MINI_ACTIVITIES_SWIPE_BACK.put(TheOneActivity5Swipe.class.getName(),
            com.alibaba.lightapp.runtime.ariver.TheOneActivity5Swipe.class);
    }

    /**
     * 缓存小程序运行时的具体界面.
     * key = com.alibaba.lightapp.runtime.ariver.TheOneActivity1.class.getName()
     */
    private final Map<String, Activity> mRunningMiniActivities = new ConcurrentHashMap<>();

    /**
     * Private so that instances come only from getInstance, which also installs the listeners.
     */
    private TheOneContainerTaskManager() {

    }

    /**
     * 获取单例.
     *
     * @return
     */
    public static synchronized TheOneContainerTaskManager getInstance() {
        if (sMiniAppTaskManager == null) {
            sMiniAppTaskManager = new TheOneContainerTaskManager();
            // Listener registration happens once, on the first getInstance call, so the lifecycle
            // sweep and the low-memory hook exist only after someone has asked for the manager.
            sMiniAppTaskManager.registerAppStateListener();
            sMiniAppTaskManager.registerLowMemoryCallback();
        }
        return sMiniAppTaskManager;
    }

    /**
     * 获取当前运行中的所有小程序 Task 信息.
     *
     * @param context
     * @return
     */
    public List<RunningTaskModel> getRunningMiniAppTaskInfo(Context context) {
        // Every early exit returns this empty, non-null list, so callers can iterate without a
        // null check.
        List<RunningTaskModel> taskInfoList = new CopyOnWriteArrayList<RunningTaskModel>();
        if (context == null) {
            return taskInfoList;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return taskInfoList;
        }

        // Reads up to 100 tasks from the system. A task is kept only if its base (root) activity
        // is a class from the active pool.
        List<ActivityManager.RunningTaskInfo> l = am.getRunningTasks(100);
        if (l == null || l.isEmpty()) {
            return taskInfoList;
        }

        Set<String> miniAppActivities;
        // The pool is chosen per call, so a task whose root belongs to the other pool is ignored
        // while this flag has its current value.
        if (SwipeBackUtil.isSwipeBackEnabled()) {
            miniAppActivities = MINI_ACTIVITIES_SWIPE_BACK.keySet();
        } else {
            miniAppActivities = MINI_ACTIVITIES.keySet();
        }

        for (ActivityManager.RunningTaskInfo runningTaskInfo : l) {
            if (runningTaskInfo == null) {
                continue;
            }
            int taskId = runningTaskInfo.id;
            if (runningTaskInfo.baseActivity == null) {
                continue;
            }
            String activityName = runningTaskInfo.baseActivity.getClassName();
            if (miniAppActivities == null || !miniAppActivities.contains(activityName)) {
                continue;
            }

            RunningTaskModel taskObj = new RunningTaskModel();

            taskObj.taskId = taskId;
            taskObj.className = activityName;

            // A task is reported only if its class also has a cached activity with an intent and a
            // bundle. A live task with no cache entry is skipped, so no cleanup path can see or
            // finish it.
            if (mRunningMiniActivities != null) {
                Activity activity = mRunningMiniActivities.get(activityName);
                if (activity == null || activity.getIntent() == null) {
                    continue;
                }
                Bundle bundle = AnimationUtil.getActivityBundle(activity);
                if (bundle == null) {
                    continue;
                }
                taskObj.activity = activity;
                taskObj.appId = bundle.getString("appId");
                taskObj.bundle = bundle;
                // 赋值最近一次的存活时间(即上次操作的时间).
                taskObj.keepAliveTime = activity.getIntent().getLongExtra(
                    "MINI_EXTRA_KEY_KEEP_ALIVE_FROM_TIME", System.currentTimeMillis());
                // keepAliveTime is the stamp written by updateRunningMiniActivityKeppAliveTime.
                // Stamped at T and read at T+6 min, it gives 6 minutes idle. With no stamp the
                // fallback is the read time, so idle time reads as zero and the task never counts
                // as expired.
                taskInfoList.add(taskObj);
            }

        }
        return taskInfoList;
    }

    /**
     * 设置小程序运行时的具体界面.
     *
     * @param activity
     */
    public void cacheRunningMiniActivity(Activity activity) {
        // TheOneActivityMainTask 不需要记录.
        if (activity instanceof TheOneActivityMainTask) {
            return;
        }

        if (mRunningMiniActivities != null && activity != null && activity.getComponentName() != null) {
            String className = activity.getComponentName().getClassName();
            // Keyed by class name, so a newer instance of the same container class replaces the
            // older entry. The map holds the activity until deleteRunningMiniActivity removes it.
            mRunningMiniActivities.put(className, activity);
        }
    }

    /**
     * 刷新最近一次的存活时间.
     *
     * @param activity
     */
    public void updateRunningMiniActivityKeppAliveTime(Activity activity) {
        if (activity instanceof TheOneActivityMainTask) {
            return;
        }
        if (mRunningMiniActivities != null && activity != null && activity.getComponentName() != null) {
            String className = activity.getComponentName().getClassName();
            // 更新存活时间。
            Intent intent = activity.getIntent();
            if (intent != null) {
                // The stamp is written into the activity's own intent, so later getIntent() reads
                // in getRunningMiniAppTaskInfo see it as the start of the idle period.
                intent.putExtra("MINI_EXTRA_KEY_KEEP_ALIVE_FROM_TIME",
                    System.currentTimeMillis());
            }
            // Also (re)registers the activity, so calling this alone is enough to make it
            // trackable.
            mRunningMiniActivities.put(className, activity);
        }
    }

    /**
     * 删除小程序运行时的具体界面.
     *
     * @param activity
     */
    public void deleteRunningMiniActivity(Activity activity) {
        if (mRunningMiniActivities != null && activity != null && activity.getComponentName() != null) {
            String className = activity.getComponentName().getClassName();
            if (!TextUtils.isEmpty(className)) {
                // Removal goes by class name only, so whichever instance is cached under that name
                // is dropped.
                mRunningMiniActivities.remove(className);
            }
        }
    }

    /**
     * 获取当前后台运行的小程序所有 class 和 Activity 数据.
     *
     * @return
     */
    public Map<String, Activity> getRunningMiniActivities() {
        // Returns the live map itself, so changes made through it affect every lookup and sweep
        // here.
        return mRunningMiniActivities;
    }

    /**
     * 退出保活状态的小程序.
     *
     * @param activity
     */
    public void handleExitKeepAliveMiniApp(Activity activity) {
        if (activity == null) {
            return;
        }
        // The weak reference keeps the pending runnable from holding the activity for five
        // minutes. If the activity is collected by then, the runnable does nothing.
        final WeakReference<Activity> wr = new WeakReference<Activity>(activity);
        // Each call posts its own runnable and none is cancelled here, so repeated calls schedule
        // repeated checks.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = wr.get();
                if (activity != null) {
                    String taskKey = wrapperMiniAppTaskKey(activity);
                    MiniAppLogger.log("mini_task", TAG, "postDelayed_run",
                        "taskKey=", taskKey);
                    // Liveness is matched by the appId in the activity bundle, not by instance.
                    // Any running task whose cached activity carries the same appId counts.
                    if (isTaskAlive(activity, taskKey)) {
                        MiniAppLogger.log("mini_task", TAG,
                            "MultiTaskManager.isTaskAlive", "taskKey=", taskKey);
                        // The idle time is not checked here. A matching task is finished after the
                        // delay unless its class is the current top activity.
                        finishAndRemoveTask(activity);
                    }
                }
            }
        }, TASK_KEEP_ALIVE_TIME);
    }

    /**
     * 判断是否仍存活.
     *
     * @param context
     * @param taskKey
     * @return
     */
    private boolean isTaskAlive(Context context, String taskKey) {
        // Uses the singleton rather than this; both refer to the same manager.
        List<RunningTaskModel> runningTaskInfoList = TheOneContainerTaskManager.getInstance()
            .getRunningMiniAppTaskInfo(context);
        for (RunningTaskModel runningTaskModel : runningTaskInfoList) {
            if (runningTaskModel == null) {
                continue;
            }
            Activity activity = runningTaskModel.activity;
            if (activity == null) {
                continue;
            }
            if (TextUtils.equals(taskKey, wrapperMiniAppTaskKey(activity))) {
                return true;
            } else {
                // Every task that has a live activity is compared until one matches. A null key
                // equals a null appId.
                continue;
            }
        }
        return false;
    }

    /**
     * 完成并删除任务.
     *
     * @param activity
     */
    private void finishAndRemoveTask(Activity activity) {
        // The foreground test compares class names with the top activity, so a task whose class is
        // on top is left alone.
        if (activity != null && !isActivityForeground(activity)) {
            MiniAppLogger.log("mini_task", TAG, "!isActivityForeground", "activityName=",
                activity.getComponentName().getClassName());
            ActivityTasks.finishTask(activity);
        }
    }

    /**
     * 获取小程序任务栈 key.
     *
     * @param activity
     * @return
     */
    private String wrapperMiniAppTaskKey(Activity activity) {
        // Returns null when the activity has no bundle or the bundle has no appId.
        String miniAppId = null;
        Bundle bundle = AnimationUtil.getActivityBundle(activity);
        if (bundle != null) {
            miniAppId = bundle.getString("appId");
        }
        return miniAppId;
    }

    /**
     * 获取保留最久的任务对象.
     *
     * @param taskModels
     * @return
     */
    public RunningTaskModel getOldestTaskModel(List<RunningTaskModel> taskModels) {
        if (taskModels == null || taskModels.isEmpty()) {
            return null;
        }
        // The smallest keepAliveTime wins, and ties keep the first entry. With times 100, 50, 50
        // the first model holding 50 is returned. The result is null if every entry is null.
        long min = Long.MAX_VALUE;
        RunningTaskModel result = null;
        for (RunningTaskModel taskModel : taskModels) {
            if (taskModel == null) {
                continue;
            }
            if (taskModel.keepAliveTime < min) {
                min = taskModel.keepAliveTime;
                result = taskModel;
            }
        }
        return result;
    }

    /**
     * 通过名称获取对应的 class 对象.
     *
     * @param className
     * @return
     */
    public Class getClassByName(String className) {
        // Looks only in the active pool, so a plain class name returns null while swipe back is
        // on, and unknown names return null too.
        if (SwipeBackUtil.isSwipeBackEnabled()) {
            return MINI_ACTIVITIES_SWIPE_BACK.get(className);
        } else {
            return MINI_ACTIVITIES.get(className);
        }
    }

    /**
     * 获取所有小程序启动的类.
     *
     * @return
     */
    public Set<String> getMiniAppActivities() {
        if (SwipeBackUtil.isSwipeBackEnabled()) {
            if (MINI_ACTIVITIES_SWIPE_BACK == null || MINI_ACTIVITIES_SWIPE_BACK.isEmpty()) {
                return null;
            } else {
                // Returns the key-set view of the static map, so it reflects the map's current
                // contents.
                return MINI_ACTIVITIES_SWIPE_BACK.keySet();
            }
        } else {
            if (MINI_ACTIVITIES == null || MINI_ACTIVITIES.isEmpty()) {
                return null;
            } else {
                return MINI_ACTIVITIES.keySet();
            }
        }
    }

    /**
     * 获取容器内中间页的最大个数.
     *
     * @return
     */
    public int getMaxMiniAppActivities() {
        if (SwipeBackUtil.isSwipeBackEnabled()) {
            return MINI_ACTIVITIES_SWIPE_BACK.size();
        } else {
            return MINI_ACTIVITIES.size();
        }
    }

    /**
     * 判断当前 Activity 界面是否为当前界面.
     *
     * @param activity
     * @return
     */
    public boolean isActivityForeground(Activity activity) {
        if (activity != null && activity.getComponentName() != null) {
            return isActivityForeground(activity.getComponentName().getClassName());
        }
        return false;
    }

    /**
     * 判断当前Activity界面是否为当前界面.
     *
     * @param activityName
     * @return
     */
    public boolean isActivityForeground(String activityName) {
        Activity activity = getTopActivity();
        if (activity != null && activity.getComponentName() != null) {
            // Matching by class name means any instance of that container class on top counts as
            // foreground.
            return TextUtils.equals(activityName, activity.getComponentName().getClassName());
        }
        return false;
    }

    /**
     * 根据 ClassName 获取可用的 Activity 对象.
     *
     * @param className
     * @return
     */
    public Activity getActivityByName(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        // Only tasks that pass the join in getRunningMiniAppTaskInfo are searched, so a cached
        // activity whose task is gone or has no bundle yields null.
        List<RunningTaskModel> infoList = getRunningMiniAppTaskInfo(AppContextHolder.get().getContext());
        if (infoList == null || infoList.isEmpty()) {
            return null;
        }

        for (RunningTaskModel info : infoList) {
            if (info == null) {
                continue;
            }
            if (TextUtils.equals(className, info.className)) {
                return info.activity;
            }
        }
        return null;
    }

    /**
     * 当前栈中，拿到最顶层的一个 Activity.
     *
     * @return
     */
    public Activity getTopActivity() {

        // The top activity comes from the lifecycle monitor artifact. If that artifact or its top
        // activity is missing, null is returned with a warning, and every foreground test then
        // answers false.
        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (lifecycleMonitor != null) {
            Activity realTopActivity = lifecycleMonitor.getForegroundTopActivity();
            if (realTopActivity == null) {
                RVLogger.w(TAG, " MiniAppTaskManager getTopActivity is null");
            }
            return realTopActivity;
        }

        RVLogger.w(TAG, " MiniAppTaskManager lifecycleMonitor is null");
        return null;

    }

    public void handleMiniPageExit(Activity activity) {
        // The config key enable_mini_anim defaults to true. The pair holds the enter and exit
        // animation resources for overridePendingTransition.
        if (RuntimeUtil.getBooleanConfig("enable_mini_anim", true) && activity != null) {
            Pair pair = AnimationUtil.getTransitionAnim(activity.getIntent(), false, 0);
            if (pair != null) {
                activity.overridePendingTransition(((Integer)pair.first).intValue(), ((Integer)pair.second).intValue());
            }
        }
    }

    // finish 为 true 时取消退出动画
    public void handleMiniPageExit(Activity activity, boolean finish) {
        // Order matters: the later overridePendingTransition(0,0) replaces the animation set here,
        // so finish=true ends with no transition.
        handleMiniPageExit(activity);
        if (finish && activity != null) {
            activity.overridePendingTransition(0,0);
        }
    }


    public void handleMiniPageMinimize(Activity activity, boolean enterFromRight) {
        if (RuntimeUtil.getBooleanConfig("enable_mini_anim", true) && activity != null) {
            Pair pair = AnimationUtil.getTransitionAnim(activity.getIntent(), enterFromRight, 1);
            if (pair != null) {
                activity.overridePendingTransition(((Integer)pair.first).intValue(), ((Integer)pair.second).intValue());
            }
        }
    }

    /**
     * 完成任务回退.
     *
     * @param activity
     * @param nonRoot
     * @param finish
     * @return
     */
    public boolean moveTaskToBack(Activity activity, boolean nonRoot, boolean finish) {
        // The transition is overridden right after the task move, so it applies to that move.
        boolean isOk = ActivityTasks.moveTaskToBack(activity, nonRoot, finish);
        TheOneContainerTaskManager.getInstance().handleMiniPageExit(activity);
        return isOk;
    }

    public boolean moveTaskToBack(Activity activity, boolean nonRoot, boolean finish, boolean isFinishAnim) {
        boolean isOk = ActivityTasks.moveTaskToBack(activity, nonRoot, finish);
        // isFinishAnim becomes the finish flag of handleMiniPageExit, so true suppresses the exit
        // animation.
        TheOneContainerTaskManager.getInstance().handleMiniPageExit(activity, isFinishAnim);

        return isOk;
    }

    /**
     * 清理所有不在前台的小程序Task.
     */
    public void finishAndRemoveBackgroundMiniTasks() {
        // No age check: every reported task whose class is not on top is finished.
        List<RunningTaskModel> infoList = getInstance()
            .getRunningMiniAppTaskInfo(AppContextHolder.get().getContext());
        if (infoList == null || infoList.isEmpty()) {
            return;
        }

        for (RunningTaskModel runningTaskModel : infoList) {
            if (runningTaskModel == null) {
                continue;
            }
            Activity activity = runningTaskModel.activity;
            if (activity == null) {
                continue;
            }
            if (!isActivityForeground(runningTaskModel.className)) {
                ActivityTasks.finishTask(activity);
            }
        }
    }

    /**
     * 清理所有不在前台且存活超过指定时间的小程序Task，返回被清理的任务.
     */
    private List<RunningTaskModel> finishAndRemoveBackgroundMiniTasks2(long expiredTime) {
        // expiredTime is in milliseconds. With 0, any task idle for more than 0 ms qualifies. A
        // task with no stamp reads 0 ms idle, so it is kept.
        List<RunningTaskModel> infoList = getInstance().getRunningMiniAppTaskInfo(
            AppContextHolder.get().getContext());
        List<RunningTaskModel> result = new ArrayList<>();
        if (infoList == null || infoList.isEmpty()) {
            return result;
        }

        long curTime = System.currentTimeMillis();
        for (RunningTaskModel runningTaskModel : infoList) {
            // Example: with expiredTime 300000, a task idle for 301000 ms is finished, and one
            // idle for exactly 300000 ms is kept.
            if (runningTaskModel != null && curTime - runningTaskModel.keepAliveTime > expiredTime) {
                Activity activity = runningTaskModel.activity;
                if (activity != null && !isActivityForeground(runningTaskModel.className)) {
                    ActivityTasks.finishTask(activity);
                    // Only tasks actually finished are returned, and lowMemoryFinish builds its
                    // statistics from this list.
                    result.add(runningTaskModel);
                }
            }
        }
        return result;
    }

    /**
     * 清理所有不在前台的小程序Task.
     *
     * @param appId
     */
    public void finishAndRemoveBackgroundMiniTasks(String appId) {
        List<RunningTaskModel> infoList = getInstance()
            .getRunningMiniAppTaskInfo(AppContextHolder.get().getContext());
        if (infoList == null || infoList.isEmpty()) {
            return;
        }

        for (RunningTaskModel runningTaskModel : infoList) {
            if (runningTaskModel == null) {
                continue;
            }
            Activity activity = runningTaskModel.activity;
            String appIds =
                H5Utils.getString(AnimationUtil.getActivityBundle(activity), "appId");
            // Beyond the foreground check, the appId in the bundle must equal the argument, so
            // only that mini-app's background tasks are finished.
            if (activity != null && !isActivityForeground(runningTaskModel.className) && TextUtils.equals(appId, appIds)) {
                ActivityTasks.finishTask(activity);
            }
        }
    }

    /**
     * 注册前后台切换监听器.
     */
    private void registerAppStateListener() {

        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (lifecycleMonitor != null) {
            // Both transitions run the same idle sweep. Nothing is registered if the lifecycle
            // artifact is missing.
            lifecycleMonitor.registerAppStateListener(new APPStateListener() {
                @Override
                public void onEnterBackground() {
                    // 进入前后台的时候，需要清理超时的 Activity 页面。
                    finishDelayTimeoutActivity();
                }

                @Override
                public void onEnterForeground() {
                    // 进入前后台的时候，需要清理超时的 Activity 页面。
                    finishDelayTimeoutActivity();
                }
            });
        }
    }

    /**
     * 在前后台切换的时候，需要处理是否要删除后台超时的小程序容器。
     * 此时，仅仅是销毁，但是并不移除出列表之外.
     */
    private void finishDelayTimeoutActivity() {

        // An empty cache means no task can pass the join, so the system query is skipped.
        if (mRunningMiniActivities == null || mRunningMiniActivities.isEmpty()) {
            return;
        }
        MiniAppLogger.log("mini_task", TAG, "finishDelayTimeoutActivity", "mRunningMiniActivities size=",
            mRunningMiniActivities.size());
        // 遍历所有缓存的子页面
        Set<String> activityClassNames = mRunningMiniActivities.keySet();
        List<RunningTaskModel> tasks = getRunningMiniAppTaskInfo(AppContextHolder.get().getContext());
        if (tasks == null || tasks.isEmpty()) {
            return;
        }

        for (RunningTaskModel runningTaskModel : tasks) {
            if (runningTaskModel == null) {
                continue;
            }

            if (!activityClassNames.contains(runningTaskModel.className)) {
                continue;
            }

            long keepAliveMillis = runningTaskModel.keepAliveTime;
            long curTime = System.currentTimeMillis();
            long duration = curTime - keepAliveMillis;
            MiniAppLogger.log("mini_task", TAG, "finishDelayTimeoutActivity",
                "duration=", duration, "activityName=",
                runningTaskModel.className, "miniAppId=", runningTaskModel.appId);
            // The limit is strict: idle 301000 ms exceeds TASK_KEEP_ALIVE_TIME (300000) and is
            // finished, while exactly 300000 ms is kept. A task on top is still spared by
            // finishAndRemoveTask.
            if (duration > TASK_KEEP_ALIVE_TIME) {
                finishAndRemoveTask(runningTaskModel.activity);
            }
        }

    }

    /**
     * 注册低内存回调，触发时主动销毁后台的小程序容器，并上报统计。
     */
    private void registerLowMemoryCallback() {
        // The flag is read once, when the singleton is created, so turning it on later has no
        // effect in this process.
        if(!ClientFlags.isLowMemoryCallbackEnabled()) return;

        Application application = AppContextHolder.get().getApplication();
        if (application == null) {
            return;
        }
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // Only the two most severe trim levels trigger cleanup; lighter levels are
                // ignored.
                if(level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
                        || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                    lowMemoryFinish(level);
                }

            }

            @Override
            public void onLowMemory() {
                // onLowMemory has no trim level, so 100 is passed and shows up as the level in the
                // log and statistics.
                lowMemoryFinish(100);
            }

            private void lowMemoryFinish(int level) {
                // 开关打开时，仅在后台处理，且只清理存活超过阈值的任务
                boolean isFixEnabled = FeatureSwitch4.isSwitchOn("low_memory_task_fix0908_android");
                // With the switch on, cleanup runs only while the app is in the background. In the
                // foreground the callback returns without finishing anything.
                if (isFixEnabled && !AppUtil.isAppBackgroundCompat()) {
                    return;
                }
                // Switch on: only tasks idle longer than five minutes are finished. Switch off:
                // any background task idle longer than 0 ms is finished.
                List<RunningTaskModel> tasks = finishAndRemoveBackgroundMiniTasks2(isFixEnabled ? TASK_KEEP_ALIVE_TIME : 0L);
                MiniAppLogger.log("mini_task", TAG, "lowMemory finish alive mini app, level=", level,
                        ", finish size=", tasks == null ? 0 : tasks.size());
                if (tasks == null || tasks.isEmpty()) {
                    RuntimeStatistics.statisticLowMemoryFinishAliveApp(String.valueOf(level), 0, 0);
                    return;
                }
                int size = tasks.size();
                long curTime = System.currentTimeMillis();
                long totalKeepAliveTime = 0;
                for (RunningTaskModel task : tasks) {
                    if (task == null || task.keepAliveTime <= 0) {
                        continue;
                    }
                    totalKeepAliveTime += curTime - task.keepAliveTime;
                }
                // size counts every finished task, including ones skipped in the sum. Example:
                // idle times 400000 and 200000 ms give 600000 / 2 = 300000. The empty check above
                // keeps size above zero.
                RuntimeStatistics.statisticLowMemoryFinishAliveApp(String.valueOf(level), size, totalKeepAliveTime / size);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }
        });
    }
}
