package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/** Limits that apply to joining normal groups created after a cutoff. */
public final class EnterGroupSecurityConfig {

    private EnterGroupSecurityConfig() {
    }

    public static final class Settings {
        /** Members a normal group may hold. */
        public final int memberLimit;
        /** Groups created at or before this time (ms) are not limited. */
        public final long createdAtThreshold;

        private Settings(int memberLimit, long createdAtThreshold) {
            this.memberLimit = memberLimit;
            this.createdAtThreshold = createdAtThreshold;
        }

        public static Settings getInstance() {
            GaeaConfigInterface config = GaeaConfigInterface.getInstance();
            return new Settings(
                    NumberParser.parseInt(config.getString("im", "enter_group_security_member_limit", "500", true), 500),
                    NumberParser.parseLong(config.getString("im", "enter_group_security_created_at", "0", true), 0L));
        }
    }
}
