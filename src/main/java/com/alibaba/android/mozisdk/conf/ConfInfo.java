package com.alibaba.android.mozisdk.conf;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.EngineConfig;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfControlInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoConfigModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfLiveInfoModel;

import unnamed.ConfFlagUtil;
import unnamed.StringUtil;

public final class ConfInfo {

    public String subject;
    public String bizKey;
    public String accessCode;
    public String joinUrl;
    public long ownerId;
    public long endTime;
    public String hostName;
    public MoziConfControlInfoModel controlInfo;
    public MoziConfLiveInfoModel liveInfo;

    public static enum LockStatus {
        UNLOCK(0),
        LOCK(1);

        /**
         * Any value other than 0 or 1 maps to null, not to UNLOCK.
         */
        public static LockStatus valueOf(int value) {
            switch (value) {
                case 0:
                    return UNLOCK;
                case 1:
                    return LOCK;
                default:
                    return null;
            }
        }

        public final int value() {
            return mValue;
        }

        private int mValue;

        private LockStatus(int mValue) {
            this.mValue = mValue;
        }
    }

    public static enum NickLockStatus {
        UNLOCK(0),
        LOCK(1);

        /**
         * Same mapping as LockStatus: unknown values give null.
         */
        public static NickLockStatus valueOf(int value) {
            switch (value) {
                case 0:
                    return UNLOCK;
                case 1:
                    return LOCK;
                default:
                    return null;
            }
        }

        public final int value() {
            return mValue;
        }

        private int mValue;

        private NickLockStatus(int mValue) {
            this.mValue = mValue;
        }
    }

    public MoziConfInfoConfigModel configModel;


    public ConfType type;
    public String confName;
    public String confId;
    public String pinCode;
    /**
     * Stays -1 unless a role is set.
     */
    public int roleType = -1;
    public String confCode;
    public String token;
    public String extra;
    public String title;
    public int flags;
    public long startTime;
    public long serverTime;
    public long duration;
    public long modifyTime;
    public LockStatus lockStatus = LockStatus.UNLOCK;
    public NickLockStatus nickLockStatus = NickLockStatus.UNLOCK;
    public String region;

    public ConfInfo(ConfType type) {
        this.type = type;
    }

    public ConfInfo(ConfType type, String confName) {
        this.type = type;
        this.confName = confName;
    }

    public final void setSubject(String subject) {
        this.subject = subject;
    }

    public final String getSubject() {
        return subject;
    }

    public final String getConfName() {
        return this.confName;
    }

    public final String getAccessCode() {
        return this.accessCode;
    }

    public final String getConfId() {
        return this.confId;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final boolean isRecordable() {
        return ConfFlagUtil.isRecordable(flags);
    }

    public final boolean isScreenShare() {
        // The flags bit with value 4 marks screen sharing.
        return (flags & 4) != 0;

    }
    public final boolean isRecording() {
        return ConfFlagUtil.isRecording(flags);
    }

    public final String getConfCode() {
        return this.confCode;
    }

    public final String getHostName() {
        return this.hostName;
    }

    public final String getTitle() {
        return title;
    }

    /** A meeting (not a call or a cloud call) has a result page with its detail after it ends. */
    public final boolean hasResultPage() {
        return !isCallType() && !isCloudCall();
    }

    public final boolean isCallType() {
        return isAudioCall() || isSingleTalk();
    }

    public final boolean isAudioCall() {
        // voice_ding counts as an audio call only while the VOICE_DING_SWITCH_TO_MCS gray switch
        // is on.
        return type == ConfType.VideoConf &&
                (StringUtil.isEqual(confName, "audio_talk") || StringUtil.isEqual(confName, "cloud_call") ||
                        (StringUtil.isEqual(confName, "voice_ding") &&
                                ConfEngine.EngineHolder.getInstance().getEngineConfig().getProperty(EngineConfig.GrayKey.VOICE_DING_SWITCH_TO_MCS)));
    }

    public final boolean isSingleTalk() {
        // && binds tighter than ||, so any VideoTalk is a single talk whatever its name. A
        // VideoConf needs the name "single_talk".
        return type == ConfType.VideoConf && StringUtil.isEqual(confName, "single_talk") || type == ConfType.VideoTalk;
    }

    public final boolean isAudioConf() {
        return type == ConfType.VideoConf && StringUtil.isEqual(confName, "audio_conf");
    }

    /**
     * Any VideoConf whose name is not one of the fixed kinds is custom. voice_ding is custom only
     * while the MCS gray switch is off, which mirrors isVoiceDing.
     */
    public final boolean isCustomConf() {
        if (type != ConfType.VideoConf) {
            return false;
        }

        // Checked first because a switch on a null String throws NullPointerException. A null name
        // counts as custom.
        if (null == this.confName) {
            return true;
        }

        switch (this.confName) {
            case "audio_talk":
            case "audio_conf":
            case "single_talk":
            case "cloud_call":
            case "flash_meeting":
                return false;
            default:
                // Only this name is compared ignoring case; the case labels above must match
                // exactly.
                if ("voice_ding".equalsIgnoreCase(this.confName)) {
                    return !ConfEngine.EngineHolder.getInstance().getEngineConfig().getProperty(EngineConfig.GrayKey.VOICE_DING_SWITCH_TO_MCS);
                } else {
                    return true;
                }
        }
    }

    public final boolean isCloudCall() {
        return type == ConfType.VideoConf && StringUtil.isEqual(confName, "cloud_call");
    }

    public final boolean isVoiceDing() {
        // With the switch off, a voice_ding conference is treated as a custom conference instead.
        if (!ConfEngine.EngineHolder.getInstance().getEngineConfig().getProperty(EngineConfig.GrayKey.VOICE_DING_SWITCH_TO_MCS)) {
            return false;
        }
        return type == ConfType.VideoConf && StringUtil.isEqual(confName, "voice_ding");
    }

    public final String getRegion() {
        return region;
    }

    public final long getStartTime() {
        return startTime;
    }

    public String bizType;
    public String subBizType;
    /** The detail of the conference's business (kept with its statistics). */
    public String bizDetail;
    public String extInfo;
    public String liveUuid;
    public java.util.Map<String, String> licenseMap;
    public String roomNo;
    public String tutorUserId;
    /** The conference media flags (mute all, force mute); see ConfFlags. */
    public int mediaFlag;

    /** A webinar; see ConfTypeUtils.isWebinarConf. */
    public final boolean isWebinar() {
        return isCustomConf();
    }

    /** A live conference; see ConfTypeUtils.isLiveConf. */
    public final boolean isLive() {
        return isSingleTalk();
    }

    /** How the server asks the callee to be alerted of this meeting (ring, vibrate), as it sent it. */
    public String alertInfo;

    /** When this device joined the meeting (ms), as the server told it; 0 before. */
    public long joinTime;
    /** How the media is carried ("p2p" between two devices), as the server sent it. */
    public String connectType;
    /** The phone numbers to dial in by, as the server gave them. */
    public java.util.List<String> dialInNumbers;

    /** A one-to-one video talk: the same kinds as isSingleTalk. */
    public final boolean isVideoTalk() {
        return isSingleTalk();
    }

    /** A one-to-one audio talk: the same kinds as isAudioCall. */
    public final boolean isAudioTalk() {
        return isAudioCall();
    }

    public final boolean isClassRoom() {
        return StringUtil.isEqual(confName, "class_room");
    }

    public String getExtInfo() {
        return extInfo;
    }

    /**
     * The meeting may use the nine grid unless the client config of its session forbids it; a
     * missing session or client config does not forbid it.
     */
    public boolean supportsNineGrid() {
        IConfSession session = ConfEngine.getInstance().getCurrentSession();
        com.alibaba.android.mozisdk.conf.config.ClientConfig config =
                session != null && session.getConfInfo() == this ? session.getClientConfig() : null;
        return config == null || !config.isForbidNineGrid;
    }
}
