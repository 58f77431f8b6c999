package com.alibaba.android.mozisdk.conf.service;

/**
 * Audio effects of the session: music mode and echo cancellation.
 */
public interface AudioEffectService extends ApiService {
    void openMusicMode();

    /** Leaves music mode; the type picks which noise suppression comes back on. */
    void closeMusicMode(int aecType);

    void toggleEchoCancellation(boolean enable);
}
