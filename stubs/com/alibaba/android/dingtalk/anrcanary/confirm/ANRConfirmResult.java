// Stand-in for the ANR-canary SDK (a native watchdog library): whether the system confirmed a suspected ANR.
package com.alibaba.android.dingtalk.anrcanary.confirm;

public enum ANRConfirmResult { ANR, OTHER }
