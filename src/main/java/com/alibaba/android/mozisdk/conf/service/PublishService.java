package com.alibaba.android.mozisdk.conf.service;

import com.alibaba.android.mozisdk.utils.DDCallback;

import owt.base.MediaConstraints;

/**
 * Publishing of the session's local media.
 */
public interface PublishService extends ApiService {

    enum AudioStreamRole {
        COMMUNICATION,
        MEDIA,
        MULTIMEDIA
    }

    /** Sets the role (an {@link AudioStreamRole} name) of the audio of the given video type's stream. */
    void setAudioStreamRole(String videoType, String role);

    /** Whether the local stream of the video type is being published. */
    boolean isPublishing(String videoType);

    /** Mutes or unmutes a track of the published stream of the video type. */
    void mute(String videoType, MediaConstraints.TrackKind trackKind, boolean mute, DDCallback callback);
}
