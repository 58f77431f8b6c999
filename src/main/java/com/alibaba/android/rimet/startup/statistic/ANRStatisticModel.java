/*
 * Plain holder of one ANR's details. The full constructor fills every field and marks the ANR as
 * seen by the canary.
 */
package com.alibaba.android.rimet.startup.statistic;

import com.alibaba.android.dingtalk.anrcanary.data.ReasonType;

/**
 * One ANR as kept for the ANR statistic: where and when it happened and the cause found.
 */
public class ANRStatisticModel {

    public boolean isANRCanaryEnable;
    public boolean isAppBackground;
    public boolean isAppSilent;
    public boolean fromIdleHandler;
    public String curPage;
    public String occurTime;
    public ReasonType reasonType;
    public String reasonSignature;
    public int reasonCode;

    /**
     * Leaves isANRCanaryEnable false and every other field at its default.
     */
    public ANRStatisticModel() {
    }

    /** An ANR the canary saw. */
    public ANRStatisticModel(boolean isAppBackground, String curPage, int reasonCode, String occurTime,
                             ReasonType reasonType, String reasonSignature, boolean fromIdleHandler,
                             boolean isAppSilent) {
        // The canary flag is fixed to true, not passed in. The parameters run in a different order
        // from the fields, so callers must match them by position.
        this.isANRCanaryEnable = true;
        this.isAppBackground = isAppBackground;
        this.curPage = curPage;
        this.reasonCode = reasonCode;
        this.occurTime = occurTime;
        this.reasonType = reasonType;
        this.reasonSignature = reasonSignature;
        this.fromIdleHandler = fromIdleHandler;
        this.isAppSilent = isAppSilent;
    }
}
