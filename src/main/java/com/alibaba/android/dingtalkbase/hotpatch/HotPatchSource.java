/*
 * Three patch-info sources, each carrying a public value that any code may change.
 */
package com.alibaba.android.dingtalkbase.hotpatch;

public enum HotPatchSource {
    FROM_APP_STARTUP_APK_UPDATE, FROM_GAEA_PUSH, FROM_APP_STARTUP_PULL;

    public Object value;

}
