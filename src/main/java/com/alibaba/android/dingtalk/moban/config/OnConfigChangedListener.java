package com.alibaba.android.dingtalk.moban.config;

import java.util.Map;

/**
 * Told the template configs after they changed: config id to value, by organisation id.
 */
public interface OnConfigChangedListener {

    void onConfigChanged(Map<Long, Map<String, MobanConfigValue>> configs);
}
