package com.alibaba.android.teleconf.sdk.idl.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A created video conference of the previous engine: its id and the uids it calls.
 */
public class VideoConferenceModel {
    public String conferenceId;
    public List<Long> memberIds = new ArrayList<>();

    public String getConferenceId() {
        return conferenceId;
    }
}
