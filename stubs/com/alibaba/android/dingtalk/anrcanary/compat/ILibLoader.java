// Stand-in for the ANR-canary SDK (a native watchdog library): loads its native libraries.
package com.alibaba.android.dingtalk.anrcanary.compat;

public interface ILibLoader {
    void loadLibrary(String libraryName);
}
