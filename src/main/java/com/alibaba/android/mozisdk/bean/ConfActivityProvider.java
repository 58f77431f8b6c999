package com.alibaba.android.mozisdk.bean;

import android.app.Activity;

/**
 * Keeps the conference screen that is showing (null when it is gone).
 */
public interface ConfActivityProvider {
    void setConfActivity(Activity activity);
}
