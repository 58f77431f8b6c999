// Stand-in for the location-trace server and its long-link client: keeps the apps that trace the
// user, gives the task a trace id when the first app starts and ends it when the last one stops.
package com.alibaba.android.rtlocation.lwp;

import android.text.TextUtils;

import com.alibaba.android.rtlocationinterface.models.AppInfo;
import com.alibaba.android.rtlocationinterface.models.StartTraceResultModel;
import com.alibaba.android.rtlocationinterface.models.StopTraceResultModel;
import com.alibaba.android.rtlocationinterface.models.UserTraceTaskConfig;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class InMemoryTrajectoryService implements TrajectoryIService {

    /** Collect and report periods in seconds. */
    static final int COLLECT_PERIOD = 10;
    static final int REPORT_PERIOD = 40;

    private final List<AppInfo> apps = new ArrayList<>();
    private String userTraceId;

    @Override
    public void startAppTraceByJSAPI(String corpId, String appAgentId, String appName, Callback<StartTraceResultModel> callback) {
        if (TextUtils.isEmpty(corpId) || TextUtils.isEmpty(appAgentId)) {
            callback.onException("400", "corpId and appAgentId required");
            return;
        }
        StartTraceResultModel result = new StartTraceResultModel();
        synchronized (this) {
            if (find(corpId, appAgentId) == null) {
                AppInfo info = new AppInfo();
                info.corpId = corpId;
                info.appAgentId = appAgentId;
                info.appName = appName;
                apps.add(info);
            }
            if (userTraceId == null) {
                userTraceId = UUID.randomUUID().toString();
            }
            result.isAppStartSuccess = true;
            result.appList = new ArrayList<>(apps);
            result.userTraceId = userTraceId;
            result.geoCollectPeriod = COLLECT_PERIOD;
            result.geoReportPeriod = REPORT_PERIOD;
        }
        callback.onSuccess(result);
    }

    @Override
    public void stopAppTraceByJSAPI(String traceId, String corpId, String appAgentId, Callback<StopTraceResultModel> callback) {
        StopTraceResultModel result = new StopTraceResultModel();
        synchronized (this) {
            AppInfo info = find(corpId, appAgentId);
            result.isAppStopSuccess = info != null && apps.remove(info);
            if (apps.isEmpty()) {
                userTraceId = null;
            }
            result.isTraceTaskStopSuccess = userTraceId == null;
        }
        callback.onSuccess(result);
    }

    @Override
    public void stopAllAppTraceByJSAPI(String traceId, Callback<StopTraceResultModel> callback) {
        StopTraceResultModel result = new StopTraceResultModel();
        synchronized (this) {
            result.isAppStopSuccess = !apps.isEmpty();
            apps.clear();
            userTraceId = null;
            result.isTraceTaskStopSuccess = true;
        }
        callback.onSuccess(result);
    }

    @Override
    public void getUserTraceCollectTaskInfo(Callback<UserTraceTaskConfig> callback) {
        synchronized (this) {
            callback.onSuccess(config(new ArrayList<>(apps)));
        }
    }

    @Override
    public void getAppTraceTaskInfo(String corpId, String appAgentId, Callback<UserTraceTaskConfig> callback) {
        List<AppInfo> list = new ArrayList<>();
        synchronized (this) {
            AppInfo info = find(corpId, appAgentId);
            if (info != null) {
                list.add(info);
            }
            callback.onSuccess(config(list));
        }
    }

    private UserTraceTaskConfig config(List<AppInfo> list) {
        UserTraceTaskConfig config = new UserTraceTaskConfig();
        config.userTraceId = userTraceId;
        config.geoReportStatus = userTraceId == null ? 0 : 1;
        config.geoCollectPeriod = COLLECT_PERIOD * 1000;
        config.geoReportPeriod = REPORT_PERIOD * 1000;
        config.appList = list;
        return config;
    }

    private AppInfo find(String corpId, String appAgentId) {
        for (Iterator<AppInfo> it = apps.iterator(); it.hasNext(); ) {
            AppInfo info = it.next();
            if (TextUtils.equals(info.corpId, corpId) && TextUtils.equals(info.appAgentId, appAgentId)) {
                return info;
            }
        }
        return null;
    }
}
