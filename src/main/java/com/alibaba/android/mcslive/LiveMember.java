package com.alibaba.android.mcslive;

import com.alibaba.android.mozisdk.conf.UserAgent;

/** A member of a link-mic live: the user, whether it is this device's user, and where it stands. */
public class LiveMember {

    /** Where a member stands in the link: asked, joining, on the mic, or gone. */
    public enum AttendState {
        Inviting, Joining, Linked, Left, Kicked
    }

    /** A member's state moved from one to another. */
    public static final class StateChange {
        public final LiveMember member;
        public final AttendState from;
        public final AttendState to;

        public StateChange(LiveMember member, AttendState from, AttendState to) {
            this.member = member;
            this.from = from;
            this.to = to;
        }
    }

    private final UserAgent agent;
    private final boolean self;
    private AttendState attendState;
    private boolean cameraOpen = true;

    public LiveMember(UserAgent agent, boolean self, AttendState attendState) {
        this.agent = agent;
        this.self = self;
        this.attendState = attendState;
    }

    public String getUid() {
        return agent == null ? null : agent.userId;
    }

    public UserAgent getAgent() {
        return agent;
    }

    public boolean isSelf() {
        return self;
    }

    public AttendState getAttendState() {
        return attendState;
    }

    public void setAttendState(AttendState attendState) {
        this.attendState = attendState;
    }

    public boolean isCameraOpen() {
        return cameraOpen;
    }

    public void setCameraOpen(boolean cameraOpen) {
        this.cameraOpen = cameraOpen;
    }
}
