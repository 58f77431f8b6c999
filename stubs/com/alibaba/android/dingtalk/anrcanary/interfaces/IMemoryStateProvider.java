// Stand-in for the ANR-canary SDK (a native watchdog library): asks the app for its memory state.
package com.alibaba.android.dingtalk.anrcanary.interfaces;

import com.alibaba.android.dingtalk.anrcanary.data.MemoryState;

public interface IMemoryStateProvider {
    MemoryState getMemoryState();
}
