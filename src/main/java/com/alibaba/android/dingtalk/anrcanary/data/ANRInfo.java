package com.alibaba.android.dingtalk.anrcanary.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the ANR canary recorded of one ANR: its header (short message, time, process ...), its
 * cause, when it happened and whether the app was silent (in the background).
 */
public class ANRInfo {

    private final Map<String, Object> headerInfo = new LinkedHashMap<>();
    private ReasonInfo anrReasonInfo;
    private String anrTime;
    private boolean silent;

    public Map<String, Object> getHeaderInfo() {
        return headerInfo;
    }

    public void addHeaderInfo(String key, Object value) {
        headerInfo.put(key, value);
    }

    public ReasonInfo getAnrReasonInfo() {
        return anrReasonInfo;
    }

    public String getAnrTime() {
        return anrTime;
    }

    public boolean isSilent() {
        return silent;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final ANRInfo info = new ANRInfo();

        public Builder anrReasonInfo(ReasonInfo reasonInfo) {
            info.anrReasonInfo = reasonInfo;
            return this;
        }

        public Builder anrTime(String time) {
            info.anrTime = time;
            return this;
        }

        public Builder silent(boolean silent) {
            info.silent = silent;
            return this;
        }

        public ANRInfo build() {
            return info;
        }
    }
}
