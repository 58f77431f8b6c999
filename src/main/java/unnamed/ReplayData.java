package unnamed;

import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.livebase.model.LiveRoomInfoObject;

/** What one replay being watched holds, shared by its screen and the replay manager. */
public class ReplayData {
    public LiveInfoObject liveInfo;
    public LiveRoomInfoObject liveRoomInfo;
    /** The replay is shown as a live room (with its extensions), not a plain record. */
    public boolean isLiveRoom;
    /** The replay is of a recording kept in the conversation. */
    public boolean isRecordPlayback;
    public boolean liveRecordFlag;
    public boolean anchorRelationEnabled;
    public boolean interactionEntering;
    public String from;
    public String bizType;
    public String conversationId;
    public boolean hasCustomNick;
    public String nickname;
    public String userNick;
    public boolean fixedOrientation;
    public boolean skipProjectionCheck;
    public PlayPermission permission;
    public int sdkFlag;
    public int backgroundColor;
    public boolean hardwareAvc;
    public boolean hardwareDecode264;
    public boolean hardwareDecode265;
}
