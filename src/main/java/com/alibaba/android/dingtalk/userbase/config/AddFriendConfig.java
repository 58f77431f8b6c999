/*
 * Reads which add-friend entries are switched on. Each EntryType holds its switch key, and the one
 * shared instance looks that key up in SwitchConfig. A switch that is missing counts as on.
 */
package com.alibaba.android.dingtalk.userbase.config;

import unnamed.SwitchConfig;

/** Which ways of adding a friend the add-friend page offers. */
public final class AddFriendConfig {

    public enum EntryType {
        SEARCH("add_friend_search_enable_android"),
        SCAN("add_friend_scan_enable_android"),
        PHONE_CONTACT("add_friend_phone_contact_enable_android");

        final String key;

        EntryType(String key) {
            this.key = key;
        }
    }

    private static final AddFriendConfig INSTANCE = new AddFriendConfig();

    private AddFriendConfig() {
    }

    public static AddFriendConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEntryEnabled(EntryType type) {
        // The default of true keeps an entry shown while its key is unset.
        return SwitchConfig.getInstance().getBoolean(type.key, true);
    }
}
