package com.alibaba.android.dingtalkbase.multidexsupport;

import android.app.Application;
import android.content.Context;

public class MobanLifecycle {

    public void onApplicationCreateBefore(Application p0) {
        
    }

    public void onAttachBaseContext(Context p0) {
        
    }

    public void onEnterBackground() {
        
    }
}
