package com.alibaba.android.dingtalkbase.settings;

/**
 * Whether ANRs are watched for the statistics that count them. The provider is set at start;
 * without one nothing watches.
 */
public class ANROccurMonitorSwitch {

    public interface SwitchProvider {
        boolean isSwitchOpen();
    }

    public static SwitchProvider switchProvider;
}
