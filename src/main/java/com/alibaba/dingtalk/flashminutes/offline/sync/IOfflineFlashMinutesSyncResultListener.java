package com.alibaba.dingtalk.flashminutes.offline.sync;

import com.alibaba.dingtalk.flashminutes.idl.model.OfflineFlashMinutesTextResult;

/** Told of each live transcription result of the current task. */
public interface IOfflineFlashMinutesSyncResultListener {
    void onTranscribeResult(OfflineFlashMinutesTextResult result);
}
