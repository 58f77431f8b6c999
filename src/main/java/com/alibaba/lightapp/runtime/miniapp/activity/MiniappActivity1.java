package com.alibaba.lightapp.runtime.miniapp.activity;

import android.os.Bundle;

import dingtalk.alipay.mobile.nebulacore.ui.H5Activity;
import unnamed.MiniAppTaskManager;

/**
 * The first of the five activity classes that host mini apps, each in a task of its own. A
 * running one is known to the task manager by its class, which also checks it for idleness five
 * minutes after it opens.
 */
public class MiniappActivity1 extends H5Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiniAppTaskManager manager = MiniAppTaskManager.getInstance();
        manager.runningActivities.put(getComponentName().getClassName(), this);
        manager.scheduleTaskCheck(this);
    }

    @Override
    protected void onDestroy() {
        MiniAppTaskManager.getInstance().removeRunningActivity(this);
        super.onDestroy();
    }
}
