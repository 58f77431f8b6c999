/*
 * Reads which organisation entries (invite and manage) are switched on. isEntryEnabled passes the
 * enum's key to SwitchConfig with a default of true.
 */
package com.alibaba.android.dingtalk.userbase.config;

import unnamed.SwitchConfig;

/** Which organisation entries the contact pages offer. */
public final class OrganizationConfig {

    public enum EntryType {
        INVITE("org_invite_entry_enable_android"),
        MANAGE("org_manage_entry_enable_android");

        /**
         * isEntryEnabled reads this as the switch name.
         */
        final String key;

        EntryType(String key) {
            this.key = key;
        }
    }

    private static final OrganizationConfig INSTANCE = new OrganizationConfig();

    private OrganizationConfig() {
    }

    public static OrganizationConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEntryEnabled(EntryType type) {
        return SwitchConfig.getInstance().getBoolean(type.key, true);
    }
}
