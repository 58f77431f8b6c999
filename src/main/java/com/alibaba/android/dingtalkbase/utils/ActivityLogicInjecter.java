/*
 * doLogic takes an activity and arguments and always returns null.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.app.Activity;

public class ActivityLogicInjecter {

    public Object doLogic(Activity p0, Object[] p1) {
        return null;
    }
}
