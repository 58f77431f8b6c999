/*
 * Starts and stops screen sharing from either a permission Intent or a CastParam, asks for sharing
 * rights, and switches shared device audio on and off. Observers are told when either sharing
 * state flips.
 */
package com.alibaba.android.mozisdk.conf.service;

import android.content.Intent;

import com.alibaba.android.mozisdk.mozi.client.screencast.ScreenCaster;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziRequestScreenSharingResultModel;
import com.alibaba.android.mozisdk.utils.DDCallback;

/**
 * Sharing the screen (and device audio) into the conference.
 */
public interface ScreencastService extends ApiService {

    interface ScreencastObserver {
        /**
         * Receives the new screencasting state as a flag.
         */
        void onScreencastChange(boolean screencasting);
    }

    interface AudioShareObserver {
        void onAudioShareChange(boolean sharing);
    }

    void startScreencast(Intent permissionIntent, DDCallback callback);

    void startScreenCast(ScreenCaster.CastParam castParam, DDCallback callback);

    void stopScreencast();

    boolean isScreencasting();

    /**
     * There are two request forms: this one answers a plain Boolean, and the V2 form answers a
     * result model.
     */
    void requestScreenSharing(DDCallback<Boolean> callback);

    void requestScreenSharingV2(DDCallback<MoziRequestScreenSharingResultModel> callback);

    boolean isSupportAudioShare();

    boolean isAudioSharing();

    /**
     * Enabling reports through a callback, while disableAudioShare takes no callback.
     */
    void enableAudioShare(DDCallback callback);

    void disableAudioShare();

    void saveAudioMusicMode(boolean isAudioMusicMode);

    void addScreencastObserver(ScreencastObserver observer);

    void removeScreencastObserver(ScreencastObserver observer);

    void addAudioShareObserver(AudioShareObserver observer);

    void removeAudioShareObserver(AudioShareObserver observer);
}
