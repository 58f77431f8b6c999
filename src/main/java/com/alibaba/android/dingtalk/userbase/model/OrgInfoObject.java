package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/** An org's details: ids, name, logo, industry and settings. */
public class OrgInfoObject implements Serializable {
    /** Switches of the org itself. */
    public static class SettingsObject implements Serializable {
        /** The org exists for a group of people rather than a real company. */
        public boolean virtualOrg;
        /** Members may invite others. */
        public Boolean openInvite;
    }

    public long orgId;
    public String corpId;
    public String orgName;
    public String logoMediaId;
    public int industryCode;
    public String industryDesc;
    /** Language tag of the org, e.g. "zh-CN"; null when unset. */
    public String locale;
    public SettingsObject settingsObject;
    /** Certification level (0 none). */
    public int authLevel;
    /** The organisation's paid edition, and whether it is an ecological (interconnected) one. */
    public boolean dingExclusive;
    public boolean dingPro;
    public boolean dingStandard;
    public boolean ecological;
    /** The signed-in user may manage the organisation. */
    public Boolean managePermission;

    public String getLocale() {
        return locale;
    }
}
