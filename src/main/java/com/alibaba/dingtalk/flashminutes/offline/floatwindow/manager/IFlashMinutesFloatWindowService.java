package com.alibaba.dingtalk.flashminutes.offline.floatwindow.manager;

import java.util.Map;

/** The small window of a running recording shown over other screens. */
public interface IFlashMinutesFloatWindowService {

    boolean isAttachWindow();

    /** A tap on the window: back to the recording screen. */
    void performClick(Map<String, String> params);

    void resumeOfflineFlashMinutesRecordActivity(Map<String, String> params);

    void onDestroy();
}
