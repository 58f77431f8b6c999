/*
 * Change listener that ConfAudioProcess.start registers when volume intelligibility is on. It
 * keeps the process so it can read the current volume receiver.
 */
package com.alibaba.android.mozisdk.mozi.audio;

import com.alibaba.android.mozisdk.audio.AbstractAudioDevice;
import com.alibaba.android.mozisdk.conf.AudioType;

import unnamed.AudioDeviceChangeListener;

/**
 * 扬声器/耳机切换监听
 */
public final class SpeakerDeviceListener extends AudioDeviceChangeListener {
    final ConfAudioProcess process;

    public SpeakerDeviceListener(ConfAudioProcess confAudioProcess) {
        this.process = confAudioProcess;
    }

    @Override
    public final void onAudioDeviceChanged(final AbstractAudioDevice previousAudioDevice, final AbstractAudioDevice targetAudioDevice) {
        // Runs only when a target exists, is not the speaker, and the receiver is still
        // registered, which holds only between start and destroy.
        if (targetAudioDevice != null && AudioType.Speaker != targetAudioDevice.getAudioType() && this.process.volumeChangeReceiver != null) {
            boolean atMaxVolume = false;
        }
    }
}
