/*
 * Keeps the list of apps with an active location trace on this device, synchronizes it with the
 * server through a trajectory service, and drives the shared LocationManager to match. The list
 * lives in taskList and is mirrored as JSON in pref_trace_task_list. The constructor reads that
 * JSON when the singleton is created, and buildTaskListJson writes it after starts and removals.
 * Stops remove local entries first, stop device tracking when none remain, then notify the server.
 * A failed stop sets a compensate flag that fetchUserTraceTask later uses to send the stops again.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.rtlocation.lwp.TrajectoryIService;
import com.alibaba.android.rtlocationinterface.models.AppInfo;
import com.alibaba.android.rtlocationinterface.models.StartTraceResultModel;
import com.alibaba.android.rtlocationinterface.models.StopTraceResultModel;
import com.alibaba.android.rtlocationinterface.models.UserTraceTaskConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TraceConfigManager {
    /**
     * Apps traced on this device, matched by corpId plus appAgentId; its JSON copy in preferences
     * must be rewritten whenever it changes so the constructor can restore it.
     */
    public List<AppInfo> taskList = new ArrayList<>();
    private final String tag = "TraceConfigManager";
    /**
     * Reassigned from ServiceFactory before every server request rather than cached once.
     */
    public TrajectoryIService trajectoryService;
    /**
     * Held weakly so the singleton does not retain the Context; showStartTracingDialog aborts when
     * it is null or cleared.
     */
    public WeakReference<Context> contextRef;
    /**
     * Set by startTracing, and by fetchUserTraceTask when the server reports an active task; stop
     * requests send it to identify the trace.
     */
    String userTraceId;
    /**
     * Both periods are stored after startTracing scales the incoming values by 1000.
     */
    private int collectPeriod;
    private int reportPeriod;

    // Restores the task list persisted by a previous session.
    private TraceConfigManager() {
        // Runs once, when InstanceHolder creates the singleton; an absent or empty preference
        // leaves taskList empty.
        String taskListJson = PreferenceStore.getString(null, "pref_trace_task_list", "");
        if (TextUtils.isEmpty(taskListJson)) {
            Logger.log("RTLocation", "RTLocation", "get task list is null");
            return;
        }
        try {
            // Expects the format buildTaskListJson writes, an appList array of objects with
            // corpId, appAgentId and appName. Malformed JSON, or a missing appList (optJSONArray
            // gives null, so length() throws), lands in the catch and leaves taskList empty.
            JSONArray array = new JSONObject(taskListJson).optJSONArray("appList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    AppInfo info = new AppInfo();
                    info.corpId = item.optString("corpId");
                    info.appAgentId = item.optString("appAgentId");
                    info.appName = item.optString("appName");
                    taskList.add(info);
                    Logger.log("RTLocation", "RTLocation", "tracing appinfo is " + info.toString());
                }
            }
        } catch (Exception e) {
            Logger.log("RTLocation", "TraceConfigManager", StringUtils.concat(new String[]{"query count exception ", e.getMessage()}));
        }
    }

    /**
     * Records the trace id and periods, persists them together with an ongoing flag and a start
     * time, then starts location collection unless LocationManager is already tracing.
     * StartTraceCallback and the dialog's allow button call it; a second call while tracing only
     * updates the periods and preferences.
     */
    final void startTracing(String traceId, Integer collectPeriodSeconds, Integer reportPeriodSeconds) {
        userTraceId = traceId;
        // Incoming values are scaled by 1000, so a period of 10 becomes 10000; 0 is the fallback
        // handed to NumberParser.
        collectPeriod = NumberParser.intValue(collectPeriodSeconds, 0) * 1000;
        reportPeriod = NumberParser.intValue(reportPeriodSeconds, 0) * 1000;
        LocationManager instance = LocationManager.InstanceHolder.instance;
        Logger.log("RTLocation", "LocationManager", "start user tracing task, collect period is ".concat(String.valueOf(collectPeriod)));
        instance.setPeriods(collectPeriod, reportPeriod);
        PreferenceStore.putString(null, "pref_trace_task_id", userTraceId);
        PreferenceStore.putBoolean(null, "pref_is_trace_task_ongoing", true);
        PreferenceStore.putLong(null, "pref_latest_trace_task_start_time", ActivityUtils.currentTime());
        // Persists LocationManager's own fields after setPeriods rather than the local values, so
        // the stored periods are whatever setPeriods kept.
        PreferenceStore.putInt(null, "pref_trace_task_collect_period", instance.collectPeriod);
        PreferenceStore.putInt(null, "pref_trace_task_report_period", instance.reportPeriod);
        if (!instance.isTracing()) {
            // The location client is created on first start and reused afterwards.
            if (instance.locationClient == null) {
                instance.locationClient = new AMapLocationProvider();
            }
            instance.locationClient.startTracingTask(instance.locationListener, instance.collectPeriod);
            AppContextHolder.getInstance().getContext().startService(instance.serviceIntent);
        }
    }

    /**
     * Stops one app's trace. The local removal, and the stop of device tracking when no app is
     * left, happen before the server request, so the device stops even if the request fails. A
     * null listener is allowed; fetchUserTraceTask passes null for its compensation stops.
     */
    public final void stopAppTrace(String corpId, String appAgentId, final ApiEventListener<StopTraceResultModel> listener) {
        Logger.log("RTLocation", "TraceConfigManager", "stop trace by app");
        removeLocalTask(corpId, appAgentId);
        // An app not in the local list leaves taskList unchanged, yet tracking still stops here
        // when the list was already empty.
        if (CollectionUtils.isEmpty((Collection<?>) this.taskList)) {
            LocationManager.InstanceHolder.instance.stopTracking();
        }
        this.trajectoryService = ServiceFactory.getService(TrajectoryIService.class);
        this.trajectoryService.stopAppTraceByJSAPI(this.userTraceId, corpId, appAgentId, new LoadCallback() {
            @Override
            public final void onLoadSuccess(Object obj) {
                StopTraceResultModel stopTraceResultModel = (StopTraceResultModel) obj;
                if (listener != null) {
                    listener.onDataReceived(stopTraceResultModel);
                }
                // A non-null reply with a false or missing stop flag is logged but still falls
                // through to log the app stop status; only a null reply returns early.
                if (stopTraceResultModel == null || !NumberParser.booleanValue(stopTraceResultModel.isTraceTaskStopSuccess, false)) {
                    Logger.log("RTLocation", "RTLocation", "stopTraceLWP success, received unexpected data");
                    if (stopTraceResultModel == null) {
                        return;
                    }
                }
                Logger.log("RTLocation", "TraceConfigManager", StringUtils.concatObjects(new Object[]{"stop app trace request success, app trace status is ", Boolean.valueOf(NumberParser.booleanValue(stopTraceResultModel.isAppStopSuccess, false))}));
            }

            @Override
            public final void onException(String code, String msg, Throwable throwable) {
                if (listener != null) {
                    listener.onException(code, msg);
                }
                // Marks that the server may still hold this app's task, so the next
                // fetchUserTraceTask that finds an active task sends the stops again.
                PreferenceStore.putBoolean(null, "pref_trace_task_need_compensate", true);
                Logger.log("RTLocation", "TraceConfigManager", StringUtils.concat(new String[]{"stop app trace request failed, code is ", code, " msg is ", msg}));
            }
        });
    }

    /**
     * Queries the server for the user's trace task and hands the reply to the listener. When
     * geoReportStatus is 1, it adopts the reply's trace id and periods in LocationManager without
     * starting collection. If a stop failed earlier, it also reconciles the two lists by sending a
     * stop request for every server app absent from taskList.
     */
    public final void fetchUserTraceTask(final ApiEventListener<UserTraceTaskConfig> apiEventListener) {
        this.trajectoryService = ServiceFactory.getService(TrajectoryIService.class);
        this.trajectoryService.getUserTraceCollectTaskInfo(new LoadCallback() {
            @Override
            public final void onLoadSuccess(Object obj) {
                UserTraceTaskConfig userTraceTaskConfig = (UserTraceTaskConfig) obj;
                if (apiEventListener != null) {
                    apiEventListener.onDataReceived(userTraceTaskConfig);
                }
                if (userTraceTaskConfig != null && NumberParser.intValue(Integer.valueOf(userTraceTaskConfig.geoReportStatus), 0) == 1) {
                    TraceConfigManager.this.userTraceId = userTraceTaskConfig.userTraceId;
                    // Unlike startTracing, these periods reach setPeriods without scaling; 10000
                    // and 40000 are the fallbacks handed to NumberParser.
                    int collectPeriod = NumberParser.intValue(Integer.valueOf(userTraceTaskConfig.geoCollectPeriod), 10000);
                    int reportPeriod = NumberParser.intValue(Integer.valueOf(userTraceTaskConfig.geoReportPeriod), 40000);
                    LocationManager.InstanceHolder.instance.setPeriods(collectPeriod, reportPeriod);
                    if (PreferenceStore.getBoolean(null, "pref_trace_task_need_compensate", false)) {
                        TraceConfigManager traceConfigManager = TraceConfigManager.this;
                        List<AppInfo> list = userTraceTaskConfig.appList;
                        if (!CollectionUtils.isEmpty((Collection<?>) list)) {
                            for (AppInfo info : list) {
                                if (info != null) {
                                    boolean exists = false;
                                    // An app counts as present when both corpId and appAgentId
                                    // match a local entry; TextUtils.equals treats two nulls as
                                    // equal.
                                    if (!CollectionUtils.isEmpty((Collection<?>) traceConfigManager.taskList)) {
                                        Iterator<AppInfo> it = traceConfigManager.taskList.iterator();
                                        while (true) {
                                            if (!it.hasNext()) {
                                                break;
                                            }
                                            AppInfo localInfo = it.next();
                                            if (localInfo != null && TextUtils.equals(localInfo.corpId, info.corpId) && TextUtils.equals(localInfo.appAgentId, info.appAgentId)) {
                                                exists = true;
                                            }
                                        }
                                    }
                                    if (!exists) {
                                        Logger.log("RTLocation", "TraceConfigManager", "task not exist in local task list, compensate stop request");
                                        // Each compensation stop runs the full stopAppTrace path,
                                        // including its failure handler, which sets the compensate
                                        // flag again.
                                        traceConfigManager.stopAppTrace(info.corpId, info.appAgentId, null);
                                    }
                                }
                            }
                        }
                        // Cleared once a stop has been sent for every missing app, and also when
                        // the server lists no apps.
                        PreferenceStore.putBoolean(null, "pref_trace_task_need_compensate", false);
                    }
                }
                Logger.log("RTLocation", "TraceConfigManager", "get user tracing info success");
            }

            @Override
            public final void onException(String code, String msg, Throwable throwable) {
                ApiEventListener listener = apiEventListener;
                if (listener != null) {
                    listener.onException(code, msg);
                }
                Logger.log("RTLocation", "TraceConfigManager", StringUtils.concat(new String[]{"check tracing task status request failed, error code is ", code, "error msg is ", msg}));
            }
        });
    }

    /**
     * Asks the user whether to resume a trace. Decline marks the task not ongoing and drops its
     * start time; Allow starts tracing with the config's id and periods.
     */
    public final void showStartTracingDialog(final UserTraceTaskConfig userTraceTaskConfig) {
        if (userTraceTaskConfig == null || this.contextRef == null || this.contextRef.get() == null) {
            Logger.log("RTLocation", "RTLocation", "showStartTracingRequestDialog abort, config is null or context is null");
            return;
        }
        Context context = this.contextRef.get();
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context);
        builder.setMessage(String.format(context.getResources().getString(R.string.dt_realtime_tracing_request), new Object[]{context.getString(R.string.app_name)})).setNegativeButton(R.string.dt_realtime_tracing_decline, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                PreferenceStore.putBoolean(null, "pref_is_trace_task_ongoing", false);
                PreferenceStore.remove(null, "pref_latest_trace_task_start_time");
                Logger.log("RTLocation", "RTLocation", "reject tracing task from last time");
            }
        }).setPositiveButton(R.string.dt_realtime_tracing_allow, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                TraceConfigManager traceConfigManager = TraceConfigManager.this;
                UserTraceTaskConfig config = userTraceTaskConfig;
                // Allow checks the config again and starts tracing only when geoReportStatus is 1;
                // the restart event is counted either way.
                if (config == null || NumberParser.intValue(Integer.valueOf(config.geoReportStatus), 0) != 1) {
                    Logger.log("RTLocation", "TraceConfigManager", "startDeviceTracingTask abort, userTraceTaskConfig indicate no task");
                } else {
                    Logger.log("RTLocation", "TraceConfigManager", StringUtils.concat(new String[]{"check tracing task status ON, start tracing"}));
                    traceConfigManager.startTracing(config.userTraceId, Integer.valueOf(config.geoCollectPeriod), Integer.valueOf(config.geoReportPeriod));
                }
                TraceStatistics.reportEvent("event_restart_task");
            }
        });
        builder.show();
    }

    /**
     * Builds the object the constructor reads back, an appList array of corpId, appAgentId and
     * appName entries, and skips null entries. An empty list still yields an object with an empty
     * array, so persisting it clears the stored tasks. A null list throws inside the try, the
     * method returns null, and callers then skip persisting.
     */
    static JSONObject buildTaskListJson(List<AppInfo> appList) {
        if (CollectionUtils.isEmpty((Collection<?>) appList)) {
            Logger.log("RTLocation", "TraceConfigManager", "build task list JsonObject abort, list is empty");
        }
        JSONObject result = null;
        try {
            JSONObject root = new JSONObject();
            JSONArray array = new JSONArray();
            for (AppInfo info : appList) {
                if (info == null) {
                    Logger.log("RTLocation", "RTLocation", "build task list JsonObject, current appInfo is null, continue");
                } else {
                    JSONObject item = new JSONObject();
                    item.put("corpId", info.corpId);
                    item.put("appAgentId", info.appAgentId);
                    item.put("appName", info.appName);
                    array.put(item);
                }
            }
            root.put("appList", array);
            return root;
        } catch (Exception e) {
            Logger.log("RTLocation", "TraceConfigManager", StringUtils.concat(new String[]{"updateLocalTask, save task list as json failed, msg is", e.getMessage()}));
            return result;
        }
    }

    /**
     * Removes every entry that matches both ids, skipping null entries, and rewrites the persisted
     * list after each removal so preferences match memory. For example, with entries (c1,a1) and
     * (c1,a2), removing (c1,a1) leaves one entry and stores an appList of one item.
     */
    private void removeLocalTask(String corpId, String appAgentId) {
        if (CollectionUtils.isEmpty((Collection<?>) this.taskList)) {
            Logger.log("RTLocation", "RTLocation", "remove local task abort, current applist is null");
            return;
        }
        Iterator<AppInfo> iterator = this.taskList.iterator();
        while (iterator.hasNext()) {
            AppInfo info = iterator.next();
            if (info != null && TextUtils.equals(info.corpId, corpId) && TextUtils.equals(info.appAgentId, appAgentId)) {
                iterator.remove();
                try {
                    JSONObject json = buildTaskListJson(this.taskList);
                    if (json != null) {
                        PreferenceStore.putString(null, "pref_trace_task_list", json.toString());
                    }
                } catch (Exception e) {
                    Logger.log("RTLocation", "TraceConfigManager", StringUtils.concat(new String[]{"removeLocalTask, save task list as json failed, msg is ", e.getMessage()}));
                }
            }
        }
    }

    /**
     * True when less than 86400000 ms (24 hours) have passed since the start time saved by
     * startTracing; a start 23 hours ago gives true, one 25 hours ago gives false.
     */
    public static boolean isTaskStartedWithinDay() {
        return ActivityUtils.currentTime() - PreferenceStore.getLong(null, "pref_latest_trace_task_start_time") < 86400000L;
    }

    /** Starts an app's trace on the server; a successful reply replaces the task list and starts tracing. */
    public final void startAppTrace(String corpId, String appAgentId, String appName, ApiEventListener<StartTraceResultModel> listener) {
        this.trajectoryService = ServiceFactory.getService(TrajectoryIService.class);
        this.trajectoryService.startAppTraceByJSAPI(corpId, appAgentId, appName, new StartTraceCallback(this, listener));
    }

    /** Asks the server for one app's trace task. */
    public final void fetchAppTraceTask(String corpId, String appAgentId, ApiEventListener<UserTraceTaskConfig> listener) {
        this.trajectoryService = ServiceFactory.getService(TrajectoryIService.class);
        this.trajectoryService.getAppTraceTaskInfo(corpId, appAgentId, new AppTraceTaskCallback(this, listener));
    }

    /** Drops every app's trace locally, stops device tracking and tells the server. */
    public final void stopAllAppTrace() {
        // Local state is cleared before the request, so a failed request leaves nothing locally;
        // StopAllTraceCallback then sets the compensate flag for fetchUserTraceTask.
        this.taskList.clear();
        PreferenceStore.remove(null, "pref_trace_task_list");
        LocationManager.InstanceHolder.instance.stopTracking();
        this.trajectoryService = ServiceFactory.getService(TrajectoryIService.class);
        // userTraceId is still null if neither startTracing nor fetchUserTraceTask has set it
        // since the singleton was created.
        this.trajectoryService.stopAllAppTraceByJSAPI(this.userTraceId, new StopAllTraceCallback(this));
    }

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first used, which runs the constructor and its preference
         * read at that point.
         */
        public static TraceConfigManager instance = new TraceConfigManager();

        InstanceHolder() {
        }
    }
}
