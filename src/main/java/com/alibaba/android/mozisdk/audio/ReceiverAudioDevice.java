/*
 * Earpiece output device: activation reports success to its callback, then turns speakerphone off
 * through AudioRouteUtil, and deactivation does nothing.
 */
package com.alibaba.android.mozisdk.audio;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.AudioType;

import unnamed.AudioRouteUtil;

/**
 * 听筒音频设备-扬声器取反
 */
public class ReceiverAudioDevice extends AbstractAudioDevice {
    public ReceiverAudioDevice(Context context) {
        super(context, AudioType.Receiver);
    }

    @Override
    public final String getDeviceName() {
        return "receiver";
    }

    @Override
    public final void activate(ActivateCallback callback) {
        // The callback fires before the route switches, so it runs while the earlier route is
        // still in effect.
        callback.onActivateSuccess(this);
        AudioRouteUtil.setSpeakerphoneOn(context, false);
    }

    @Override
    public final void deactivate() {

    }

}
