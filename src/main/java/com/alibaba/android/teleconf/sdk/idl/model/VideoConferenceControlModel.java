package com.alibaba.android.teleconf.sdk.idl.model;

import java.util.List;

/**
 * A host's control request on a video conference of the previous engine (5 invites the uids).
 */
public class VideoConferenceControlModel {
    public String conferenceId;
    public int control;
    public List<Long> uids;
}
