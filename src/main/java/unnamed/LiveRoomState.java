package unnamed;

import android.content.pm.ActivityInfo;

import com.alibaba.android.dingtalk.livebase.model.LiveInteractionSettingObject;
import com.alibaba.android.dingtalk.livebase.model.open.LiveRoomCustomExtensionObject;

/**
 * What a live room knows and its views and plugins share: the live, its settings, the viewer's
 * link-mic and the screen's state. The room's plugin manager holds one; plugins read it and
 * publish events when they change it.
 */
public final class LiveRoomState {

    /** Whether barrages (comments over the video) show. */
    public static final class BarrageSetting {
        public boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /** The half-screen player: the screen state to return to, whether its status shows. */
    public static final class HalfState {
        public int savedScreenState;
        public boolean statusHidden;
    }

    /** What plays: whether the viewer is linked, the video's size (0 before its first frame). */
    public static final class PlayInfo {
        public boolean linkMicOn;
        public int videoWidth;
        public int videoHeight;
    }

    /** The viewer's own link-mic. */
    public static final class LinkState {
        public boolean linking;
    }

    public String liveId;
    public String cid;
    public String title;
    public long anchorUid;

    public final BarrageSetting barrageSetting = new BarrageSetting();
    public final HalfState halfState = new HalfState();
    public final LinkState linkState = new LinkState();
    public final PlayInfo playInfo = new PlayInfo();
    /** The barrage setting as the barrage plugin reads it. */
    public final BarrageSetting barrageConfig = barrageSetting;
    /** The room's comments come as comments rather than group messages. */
    public boolean useCommentBarrage;
    public boolean historyMessageEnabled;
    public LiveRoomCustomExtensionObject customExtension;
    /** The video may be cropped to fill the screen, and is. */
    public boolean supportFullFill;
    public boolean fullFill;
    /** The live's status: 1 not started yet. */
    public int liveStatus;
    public final LinkMicInfo linkMicInfo = new LinkMicInfo();
    /** Set when link-mic could not be checked. */
    public LinkMicError linkMicError;

    /** The anchor's interaction settings (comments, link-mic requests, thumb-ups). */
    public LiveInteractionSettingObject anchorSettings;
    /** Whether viewers may ask to link; null: the anchor said nothing, they may. */
    public LiveInteractionSettingObject linkMicPermission;
    /** The anchor turned link-mic on for the live. */
    public boolean linkMicEnabled;
    /** The anchor's app supports link-mic. */
    public boolean supportsLinkMic;
    public boolean anchorSupportsLinkMic;
    /** The live links several viewers at once, and whether this device can take part. */
    public boolean multiLinkMic;
    public boolean localMultiLinkMic;
    public boolean isMultiLinkMic;
    public boolean isLocalMultiLinkMic;

    /** 0 may comment, 1 muted by the anchor. */
    public int commentStatus;
    public boolean isEnded;
    /** The lock button shows for a while only (then hides again). */
    public boolean isTemporaryLock;
    /** The lock button is hidden: the screen's controls are not on. */
    public boolean isScreenUnlocked;
    public boolean screenLocked;
    public boolean screenCleared;
    public boolean isKeyboardShown;
    public boolean inputShowing;
    public int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public boolean forcePortrait;

    public long getAnchorUid() {
        return anchorUid;
    }

    public long getAnchorUserId() {
        return anchorUid;
    }

    /** The topic the room's messages come on: the live's group conversation, else the live's id. */
    public String getTopic() {
        return cid == null || cid.isEmpty() ? liveId : cid;
    }

    /** The anchor turned comments off. */
    public boolean isCommentDisabled() {
        return anchorSettings != null && anchorSettings.disableComment;
    }

    public boolean isMultiLinkMic() {
        return isMultiLinkMic;
    }

    public boolean isHistoryMessageEnabled() {
        return historyMessageEnabled;
    }

    public LiveRoomCustomExtensionObject getCustomExtension() {
        return customExtension;
    }

    /** The video is wider than high. */
    public boolean isLandscapeVideo() {
        return playInfo.videoWidth > playInfo.videoHeight;
    }

    public boolean isLinkMicEnabled() {
        return linkMicEnabled;
    }

    public boolean isLinkMicOpen() {
        return linkMicEnabled;
    }

    public boolean shouldForcePortrait() {
        return forcePortrait;
    }
}
