package com.alibaba.android.rtlocationinterface.models;

import java.io.Serializable;

/** Answer to stopping location traces: whether the task and the app's trace stopped. */
public class StopTraceResultModel implements Serializable {
    public Boolean isTraceTaskStopSuccess;
    public Boolean isAppStopSuccess;
}
