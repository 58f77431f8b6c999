/*
 * Holds the screen cast audio record thread and restores the earlier audio mode when recording
 * stops. The AudioManager is set up by the deprecated constructor, or in attachClient when lazy
 * load is enabled for the client. setEnabled is forwarded to a running thread, and onDestroy stops
 * recording.
 */
package com.alibaba.android.mozisdk.mozi.client.screencast;

import android.content.Context;
import android.media.AudioManager;

import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.utils.DDLog;

import owt.base.api.IAudioRecordThread;

import unnamed.AudioVolumeHelper;
import unnamed.BaseSubscriber;
import unnamed.OwtClientGrayFlags;

public class ScreenCastAudioRecordMultiProcess extends BaseSubscriber {
    Context context;
    AudioManager audioManager;

    /**
     * Null means nothing is recording. stopRecording checks it, so repeated stops, or a destroy
     * after a stop, do nothing.
     */
    IAudioRecordThread audioRecordThread = null;

    /**
     * MODE_INVALID marks that no earlier mode was saved, so restoreAudioMode leaves the audio mode
     * alone.
     */
    int previousAudioMode = AudioManager.MODE_INVALID;    // 之前的audio模式, 停止录音时需要去恢复

    public ScreenCastAudioRecordMultiProcess() {
    }

    @Deprecated
    public ScreenCastAudioRecordMultiProcess(Context context) {
        initAudioManager(context);
    }

    private void initAudioManager(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public final void attachClient(McsClientInterface iClient) {
        super.attachClient(iClient);
        if (OwtClientGrayFlags.isLazyLoadEnabled(iClient)) {
            initAudioManager(iClient.getContext());
        }
    }

    /**
     * 停止录音
     */
    public final void stopRecording() {
        DDLog.a("ScreenCastAudioRecordMultiProcess", "ScreencastAudioRecord stopRecording");

        if (audioRecordThread == null) {
            DDLog.a("ScreenCastAudioRecordMultiProcess", "ScreencastAudioRecord stopRecording do nothing");
            return;
        }

        // 恢复声音模式
        restoreAudioMode();

        // The mode is restored before the thread stops. Clearing the reference afterwards makes
        // the next stopRecording a no-op.
        audioRecordThread.stopThread();
        audioRecordThread = null;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (audioRecordThread != null) {
            audioRecordThread.enable(enabled);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRecording();
    }

    private void restoreAudioMode() {
        DDLog.d("ScreenCastAudioRecordMultiProcess", "ScreencastAudioRecord stopRecording setMode:" + previousAudioMode);
        // Resetting to MODE_INVALID after restoring applies a saved mode at most once.
        if (previousAudioMode != AudioManager.MODE_INVALID) {
            AudioVolumeHelper.setMode(audioManager, previousAudioMode);
            previousAudioMode = AudioManager.MODE_INVALID ;
        }
    }
}
