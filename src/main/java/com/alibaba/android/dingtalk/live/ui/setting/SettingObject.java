/*
 * A plain Serializable holder, so it can travel in intent extras and fragment arguments. Its
 * public, mutable fields are read and written directly by the settings classes.
 */
package com.alibaba.android.dingtalk.live.ui.setting;

import java.io.Serializable;

/** Settings the live settings page hands back: whether the live runs, and its share settings. */
public class SettingObject implements Serializable {
    /**
     * Serializable as well, since default Java serialization of SettingObject needs every
     * non-transient field to be serializable.
     */
    public static class ShareSetting implements Serializable {
        public boolean allowOutSideGroupBroadcast;
        public boolean allowAudienceShare;
        public boolean disableThumbup;

        public ShareSetting(boolean allowOutSideGroupBroadcast, boolean allowAudienceShare, boolean disableThumbup) {
            this.allowOutSideGroupBroadcast = allowOutSideGroupBroadcast;
            this.allowAudienceShare = allowAudienceShare;
            this.disableThumbup = disableThumbup;
        }
    }

    public boolean living;
    public ShareSetting shareSetting;

    /**
     * Leaves shareSetting null; readers such as LiveSettingFragment and LiveSettingActivity check
     * for that.
     */
    public SettingObject() {
    }

    public SettingObject(boolean living, ShareSetting shareSetting) {
        this.living = living;
        this.shareSetting = shareSetting;
    }

    public SettingObject(boolean living, boolean allowOutSideGroupBroadcast, boolean allowAudienceShare, boolean disableThumbup) {
        this(living, new ShareSetting(allowOutSideGroupBroadcast, allowAudienceShare, disableThumbup));
    }
}
