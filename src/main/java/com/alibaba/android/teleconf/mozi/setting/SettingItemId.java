package com.alibaba.android.teleconf.mozi.setting;

/**
 * The rows of the meeting settings panels that tell their host fragment about a tap.
 */
public enum SettingItemId {
    PageLayout,
    Lab,
    More,
    CloudRecord,
    ConfSummary,
    FaceBeauty,
    GroupPhoto,
    PrivilegeInfo,
    InternalConf
}
