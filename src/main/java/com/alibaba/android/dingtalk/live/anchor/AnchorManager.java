package com.alibaba.android.dingtalk.live.anchor;

import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.anchor.IAnchorStrategy;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.taobao.anchor.PushInstance;

import unnamed.LiveGrayUtils;
import unnamed.LiveLogger;
import unnamed.PreferenceStore;

/**
 * The anchor's live: what it is, whether it is going on (living) and pushing, and the pusher
 * that pushes it (the stream pusher, or the link-mic strategy for link-mic lives).
 */
public final class AnchorManager {

    private static final AnchorManager INSTANCE = new AnchorManager();

    public LiveInfoObject liveInfo;
    /** The live is going on. */
    public boolean living;
    /** Frames are being pushed. */
    public boolean pushing;
    public PushInstance pusher;
    public IAnchorStrategy pusherV2;

    private AnchorManager() {
    }

    public static AnchorManager getInstance() {
        return INSTANCE;
    }

    /** Link-mic lives push through the link-mic strategy. */
    public boolean useV2Pusher() {
        return pusherV2 != null || (liveInfo != null && liveInfo.enableLinkMic && liveInfo.linkMicType == 1
                && LiveGrayUtils.isMcsV7Enabled());
    }

    /** The pusher's beauty switch changed: the next preview starts with it. */
    public void onBeautyStateChanged() {
        PushInstance p = pusher;
        if (p != null) {
            PreferenceStore.putBoolean(null, "live_anchor_beauty_on", p.c());
        }
    }

    /** The camera (1 front, 0 back) and beauty the preview had when the last live started. */
    public static void savePreviewState(int cameraId, boolean beautyOn) {
        PreferenceStore.putInt(null, "live_preview_camera_id", cameraId);
        PreferenceStore.putBoolean(null, "live_anchor_beauty_on", beautyOn);
    }

    public static int getPreviewCameraId() {
        return PreferenceStore.getInt(null, "live_preview_camera_id", 1);
    }

    public static boolean getPreviewBeauty() {
        return PreferenceStore.getBoolean(null, "live_anchor_beauty_on", true);
    }

    /** Ends the anchor's live on this device: nothing is pushed any more. */
    public void release() {
        LiveLogger.log("AnchorManager-release");
        living = false;
        pushing = false;
        pusher = null;
        pusherV2 = null;
        liveInfo = null;
    }
}
