/*
 * Three hooks for app creation, base-context attach and entering background; none runs any code
 * here.
 */
package com.alibaba.android.dingtalkbase.multidexsupport;

import android.app.Application;
import android.content.Context;

public class MobanLifecycle {

    public void onApplicationCreateBefore(Application application) {
        
    }

    public void onAttachBaseContext(Context base) {
        
    }

    public void onEnterBackground() {
        
    }
}
