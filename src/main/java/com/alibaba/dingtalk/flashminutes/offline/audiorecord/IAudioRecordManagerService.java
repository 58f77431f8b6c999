/*
 * Contract for driving the recorder through start, pause, resume and stop, with listener
 * registration and onDestroy for teardown.
 */
package com.alibaba.dingtalk.flashminutes.offline.audiorecord;

import unnamed.AudioRecordListener;

/** The microphone recorder of offline minutes. */
public interface IAudioRecordManagerService {

    void registerRecoderListener(AudioRecordListener listener);

    void unRegisterRecoderListener(AudioRecordListener listener);

    void start();

    void stop();

    void pause();

    void resume();

    boolean isRecording();

    void onDestroy();
}
