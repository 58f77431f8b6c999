package com.alibaba.dingtalk.flashminutes.offline.sync;

import com.alibaba.dingtalk.flashminutes.idl.model.TranscribeResult;

/** Hands the pushed transcription results of the current task to its subscribers. */
public interface IOfflineFlashMinutesSyncResultService {

    void subscribeTranscribeResult(IOfflineFlashMinutesSyncResultListener listener);

    void unSubscribeTranscribeResult(IOfflineFlashMinutesSyncResultListener listener);

    void parseTranscribeResult(TranscribeResult transcribeResult);

    void onDestroy();
}
