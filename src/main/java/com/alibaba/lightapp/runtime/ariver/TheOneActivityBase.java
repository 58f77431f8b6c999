package com.alibaba.lightapp.runtime.ariver;

import android.os.Bundle;

import com.alibaba.lightapp.runtime.ariver.manager.TheOneContainerTaskManager;

import dingtalk.alipay.mobile.nebulacore.ui.H5Activity;

/**
 * The base of the activities that host a mini app of the newer (ariver) container. A running one
 * is known to the task manager by its class; leaving it stamps the time it was last used.
 */
public class TheOneActivityBase extends H5Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TheOneContainerTaskManager.getInstance().cacheRunningMiniActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TheOneContainerTaskManager.getInstance().updateRunningMiniActivityKeppAliveTime(this);
    }

    @Override
    protected void onDestroy() {
        TheOneContainerTaskManager.getInstance().deleteRunningMiniActivity(this);
        super.onDestroy();
    }
}
