package unnamed;

import com.alibaba.android.dingtalkim.monitor.BizType;

/** Reports the IM module's errors by business type. */
public final class ImMonitor {

    private ImMonitor() {
    }

    public static void reportError(BizType bizType, String code, String message) {
        ImLogger.reportError(bizType.name(), StringUtils.concat("code=", code, " ", message));
    }
}
