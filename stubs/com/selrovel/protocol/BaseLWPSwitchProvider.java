// Stand-in for the long-link SDK's switch provider: what the link asks the app for (remote switches
// and strings, change subscriptions, flow alarms and the launch state).
package com.selrovel.protocol;

import java.util.Map;

public abstract class BaseLWPSwitchProvider {

    /** Told when a subscribed switch changes. */
    public interface SwitchNotifyListener {
        void onChanged(String module, String key, String value, long version);
    }

    public abstract boolean isLemonSwitchEnable(String module, String key, boolean defaultValue);

    public abstract String getLemonSwitchString(String module, String key, String defaultValue);

    public abstract boolean isLemonSwitchEnable(String module, String key, boolean defaultValue, long version);

    public abstract String getLemonSwitchString(String module, String key, String defaultValue, long version);

    /** The id that unsubscribe takes. */
    public abstract long subscribe(String module, String key, SwitchNotifyListener listener, boolean constant);

    public abstract void unsubscribe(long id);

    public abstract void reportFlowAlarm(Map<String, String> params);

    /** 1 launching, 2 launched but busy, 3 idle. */
    public abstract int getLaunchFlag();
}
