package com.alibaba.android.rtlocationinterface.models;

import java.io.Serializable;
import java.util.List;

/** A user's location-trace task: whether it reports (status 1), how often, and for which apps. */
public class UserTraceTaskConfig implements Serializable {
    public String userTraceId;
    public int geoReportStatus;
    /** Collect period in ms. */
    public int geoCollectPeriod;
    /** Report period in ms. */
    public int geoReportPeriod;
    public List<AppInfo> appList;
}
