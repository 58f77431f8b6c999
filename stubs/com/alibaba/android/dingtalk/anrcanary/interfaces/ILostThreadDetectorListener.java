// Stand-in for the ANR-canary SDK (a native watchdog library): told of the threads found lost.
package com.alibaba.android.dingtalk.anrcanary.interfaces;

import unnamed.LostThreadResult;

public interface ILostThreadDetectorListener {
    void onDetectLostThread(LostThreadResult result);
}
