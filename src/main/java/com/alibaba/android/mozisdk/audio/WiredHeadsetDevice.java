/*
 * Wired headset output device: activation reports success, then turns speakerphone off so audio
 * leaves the loudspeaker, and deactivation does nothing.
 */
package com.alibaba.android.mozisdk.audio;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.AudioType;

import unnamed.AudioRouteUtil;

/**
 * 插入式耳机音频设备
 */
public class WiredHeadsetDevice extends AbstractAudioDevice {
    public WiredHeadsetDevice(Context context) {
        super(context, AudioType.WiredHeadset);
    }

    @Override
    public final String getDeviceName() {
        return "headphone";
    }

    @Override
    public final void activate(ActivateCallback callback) {
        callback.onActivateSuccess(this);
        // This is the same call the earpiece device makes, and the system decides whether audio
        // then reaches the headset or the earpiece.
        AudioRouteUtil.setSpeakerphoneOn(context, false);
    }

    @Override
    public final void deactivate() {

    }

}
