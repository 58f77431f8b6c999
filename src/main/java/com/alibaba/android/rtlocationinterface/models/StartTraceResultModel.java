package com.alibaba.android.rtlocationinterface.models;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to starting an app's location trace: whether it started, the apps now traced, the
 * user's trace id and the collect and report periods in seconds.
 */
public class StartTraceResultModel implements Serializable {
    public Boolean isAppStartSuccess;
    public List<AppInfo> appList;
    public String userTraceId;
    public Integer geoCollectPeriod;
    public Integer geoReportPeriod;
}
