package unnamed;

import com.alibaba.android.user.login.widget.LoginPrivacyDialog;

/** Whether the user allows usage data (logs, statistics) to leave the device: once the privacy terms are agreed. */
final class UsageStatsConfig {
    private static final UsageStatsConfig INSTANCE = new UsageStatsConfig();

    static UsageStatsConfig getInstance() {
        return INSTANCE;
    }

    boolean isUsageStatisticsAllowed() {
        return LoginPrivacyDialog.isAgreed();
    }
}
