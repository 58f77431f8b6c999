package com.alibaba.android.rtlocation.lwp;

import com.alibaba.android.rtlocationinterface.models.StartTraceResultModel;
import com.alibaba.android.rtlocationinterface.models.StopTraceResultModel;
import com.alibaba.android.rtlocationinterface.models.UserTraceTaskConfig;
import com.alibaba.wukong.Callback;

/** The location-trace server's long-link calls: apps start and stop tracing the user. */
public interface TrajectoryIService {

    void startAppTraceByJSAPI(String corpId, String appAgentId, String appName, Callback<StartTraceResultModel> callback);

    void stopAppTraceByJSAPI(String userTraceId, String corpId, String appAgentId, Callback<StopTraceResultModel> callback);

    void stopAllAppTraceByJSAPI(String userTraceId, Callback<StopTraceResultModel> callback);

    /** The user's trace task as the server holds it. */
    void getUserTraceCollectTaskInfo(Callback<UserTraceTaskConfig> callback);

    /** The user's trace task, its app list narrowed to one app (empty when that app traces nothing). */
    void getAppTraceTaskInfo(String corpId, String appAgentId, Callback<UserTraceTaskConfig> callback);
}
