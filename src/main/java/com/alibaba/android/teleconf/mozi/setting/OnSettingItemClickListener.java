package com.alibaba.android.teleconf.mozi.setting;

/**
 * A settings panel told that one of its rows was tapped (the panel then closes or opens a page).
 */
public interface OnSettingItemClickListener {
    void onSettingItemClick(SettingItemId id);
}
