package com.alibaba.android.mcslive;

import com.alibaba.android.mcslive.commands.CommandTypeV2;

/** A link-mic live session and what it tells its listeners. */
public interface ILiveSession {

    /** What a session's audio or video mute applies to. */
    enum MuteType {
        AUDIO, VIDEO
    }

    /** A command sent to one member (pause, resume, terminate...). */
    interface MemberCommandListener {
        void onMemberCommand(String uid, CommandTypeV2 type);
    }

    /** Members joining, leaving and changing state. */
    interface MemberListener {
        void onMemberAdd(LiveMember member);

        void onMemberRemove(LiveMember member);

        void onMemberStateChange(LiveMember.StateChange change);
    }

    /** The order of the members changed. */
    interface MemberSortListener {
        void onMemberSorted(java.util.List<LiveMember> members);
    }

    /** The media statistics of the session and its errors. */
    interface LiveSdkStatsListener {
        void onBroadCastVideo(long currentTime, long totalTime, long receivedKeyFrameCount, long lostKeyFrameCount, long videoFrameRate);

        void onBroadCastAudio(long currentTime, long totalTime, long dataSize, boolean isFirstFrame, long audioFrameSize);

        void onBroadCastAudioVideo(long videoSize, long videoSpeed, long videoKeyFrameDelay, long videoFrameDelay, long audioBitrate,
                long audioSize, long audioSpeed, long audioFrameDelay, long fps, boolean quality, long pl, long ping,
                long pktRecvIn, long pktRecvOut, long pktSendIn, long pktSendOut);

        void onMemberVoiceVolume(String uid);

        void onReceiveVideoStats(long pktLostRate);

        void onErrorStatus(int type, String error);

        void onLinkedMembersChanged(Object total);

        void onStatsUpdate(Object rtmpStats, Object videoStats, Object audioStats);
    }
}
