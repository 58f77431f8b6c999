/*
 * Carries the callbacks for audio route events; every method is a no-op default, so an
 * implementation overrides only the events it needs.
 */
package com.alibaba.android.mozisdk.audio;

import com.alibaba.android.mozisdk.conf.AudioType;
import com.alibaba.android.mozisdk.conf.ConfMember;

/**
 * Told when audio routes appear, disappear or change.
 */
public interface AudioDeviceListener {
    default void onAudioDeviceAvailable(AbstractAudioDevice device) {
    }

    default void onAudioDeviceUnavailable(AbstractAudioDevice device) {
    }

    default void onAudioDeviceChange(AbstractAudioDevice device) {
    }

    default void onAudioTypeChange(AudioType audioType, ConfMember.StateCause cause) {
    }
}
