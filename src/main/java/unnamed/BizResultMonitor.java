package unnamed;

import com.alibaba.android.dingtalkim.monitor.BizType;

/** Success and failure counts of the IM flows, by flow. */
public final class BizResultMonitor {

    private BizResultMonitor() {
    }

    public static void commitSuccess(BizType type) {
        AnalyticsTracker.commitSuccess("im_biz", type.name(), null);
    }

    public static void commitFail(BizType type, String code, String reason) {
        AnalyticsTracker.commitFail("im_biz", type.name(), code, reason);
    }
}
