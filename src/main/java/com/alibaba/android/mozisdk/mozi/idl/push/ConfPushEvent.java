package com.alibaba.android.mozisdk.mozi.idl.push;

import com.alibaba.android.mozisdk.conf.ConfCommand;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfMemberStatusPushModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziSignalingModel;

/**
 * A push from the conference server. The event type tells the kind: 1 invite, 2 members' status, 3 conference
 * status, 4 stop ringing, 9 room migration, 11 a command for members; P2P signalling has its own.
 */
public class ConfPushEvent {

    public static final int TYPE_INVITE = 1;
    public static final int TYPE_MEMBER_STATUS = 2;
    public static final int TYPE_STATUS = 3;
    public static final int TYPE_STOP_RING = 4;
    public static final int TYPE_MIGRATE_ROOM = 9;
    public static final int TYPE_P2P_SIGNAL = 1002;
    public static final int TYPE_COMMAND = 11;
    public static final int TYPE_SYSTEM_MESSAGE = 12;

    public final int eventType;

    public ConfPushEvent(int eventType) {
        this.eventType = eventType;
    }

    /** An invitation to a conference. */
    public static class ConfInvitePushEvent extends ConfPushEvent {
        public MoziConfInfoModel confInfo;

        public ConfInvitePushEvent() {
            super(TYPE_INVITE);
        }
    }

    /** Status of a conference: 1 ended (with its end code), 2 info updated, 3 extension updated. */
    public static class ConfStatusPushEvent extends ConfPushEvent {
        public String confId;
        public int status;
        public int endCode;
        public MoziConfInfoModel confInfoModel;

        public ConfStatusPushEvent() {
            super(TYPE_STATUS);
        }
    }

    /** The call stopped ringing (answered elsewhere, cancelled ...), with the reason code. */
    public static class ConfStopRingPushEvent extends ConfPushEvent {
        public String confId;
        public int code;

        public ConfStopRingPushEvent() {
            super(TYPE_STOP_RING);
        }
    }

    /** The conference moves to another room after a delay. */
    public static class ConfMigrateRoomPushEvent extends ConfPushEvent {
        public String confId;
        public String type;
        public long execDelay;

        public ConfMigrateRoomPushEvent() {
            super(TYPE_MIGRATE_ROOM);
        }
    }

    /** A P2P signalling message delivered by push. */
    public static class P2pOnlineSignalPushEvent extends ConfPushEvent {
        public MoziSignalingModel signalingMode;

        public P2pOnlineSignalPushEvent() {
            super(TYPE_P2P_SIGNAL);
        }
    }

    /** A command for the members of a conference: all of them, or the one with the target uid. */
    public static class ConfCommandPushEvent extends ConfPushEvent {
        public String confId;
        public String targetUid;
        public ConfCommand command;

        public ConfCommandPushEvent() {
            super(TYPE_COMMAND);
        }
    }

    /** The members of a conference whose status changed. */
    public static class ConfMemberStatusPushEvent extends ConfPushEvent {
        public String confId;
        public MoziConfMemberStatusPushModel status;

        public ConfMemberStatusPushEvent() {
            super(TYPE_MEMBER_STATUS);
        }
    }

    /** A system message the server sends into a conference, to everyone or to one member. */
    public static class ConfSystemMessagePushEvent extends ConfPushEvent {
        public String confId;
        public String targetUid;
        public com.alibaba.android.mozisdk.conf.service.MessageService.MessageListener.SystemMessage message;

        public ConfSystemMessagePushEvent() {
            super(TYPE_SYSTEM_MESSAGE);
        }
    }
}
