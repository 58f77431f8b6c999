/*
 * Contract of a recording's server session: create it, get a token, start and end the record,
 * stream audio as text or bytes with an Ogg-head flag, keep it alive with heartbeats, and end it.
 * The default and static senders all pass false for the flag, so only direct calls to
 * sendAudioData or sendBytesAudioData can mark a head.
 */
package com.alibaba.dingtalk.flashminutes.offline.server;

import android.content.Context;

import com.alibaba.dingtalk.flashminutes.offline.IFlashMinutesQueryRecord;

import java.util.Map;

/** One recording task's session with the minutes server. */
public interface IOfflineFlashMinutesRecordServerService {

    void createOfflineFlashMinutes(Map<String, String> bizInfo);

    void sendAudioData(String audioData, boolean isOggHead);

    void sendBytesAudioData(byte[] audioData, boolean isOggHead);

    void startRecord(int type);

    void endRecord();

    void endOfflineFlashMinutes();

    void endMinutesWhenLogOut();

    void endMinutes(Map<String, Object> data);

    void queryRecordingFlashMinutes(Context context, Map<String, String> params, IFlashMinutesQueryRecord callback);

    void generateToken(Long taskId);

    void heartBeat();

    void stopHeartBeat();

    void setToken(String token);

    String getToken();

    void setTaskId(Long taskId);

    Long getTaskId();

    Long getRecordId();

    long getRecordTime();

    String getBizType();

    String getBizOrder();

    String getCorpId();

    void resetFragNum();

    void onDestroy();

    /**
     * Same as uploadStringData: both forward with isOggHead false.
     */
    default void sendAudioData(String audioData) {
        sendAudioData(audioData, false);
    }

    default void uploadStringData(String audioData) {
        sendAudioData(audioData, false);
    }

    default void uploadByteArrayData(byte[] audioData) {
        sendBytesAudioData(audioData, false);
    }

    /** Sends the Ogg tag pages as plain audio data. */
    static void uploadOggTags(IOfflineFlashMinutesRecordServerService service, byte[] tags) {
        service.sendBytesAudioData(tags, false);
    }
}
