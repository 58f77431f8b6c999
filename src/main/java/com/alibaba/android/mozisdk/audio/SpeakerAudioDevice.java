/*
 * Loudspeaker output device: activation reports success to its callback, then turns speakerphone
 * on through AudioRouteUtil, and deactivation leaves the route as it is.
 */
package com.alibaba.android.mozisdk.audio;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.AudioType;

import unnamed.AudioRouteUtil;

/**
 * 扬声器音频设备
 */
public class SpeakerAudioDevice extends AbstractAudioDevice {
    public SpeakerAudioDevice(Context context) {
        super(context, AudioType.Speaker);
    }

    @Override
    public final String getDeviceName() {
        return "speaker";
    }

    @Override
    public final void activate(ActivateCallback callback) {
        // As in the earpiece device, success is reported before the route actually changes.
        callback.onActivateSuccess(this);
        AudioRouteUtil.setSpeakerphoneOn(context, true);
    }

    @Override
    public final void deactivate() {

    }

}
