package com.alibaba.android.dingtalk.live.anchor;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.anchor.IAnchorStrategy;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.taobao.anchor.PushInstance;

import com.alibaba.android.dingtalk.live.rpc.model.StopLiveReqObject;
import com.alibaba.android.dingtalk.live.ui.anchor2.TimeCountHelper;
import com.alibaba.android.dingtalk.live.ui.linkmic.LinkMicDialogListener;

import unnamed.AnchorLiveHelper;
import unnamed.AnchorStatePlugin;
import unnamed.BarrageManager;
import unnamed.LiveRpcFacade;
import unnamed.LiveFloatWindowFrame;
import unnamed.LiveGrayUtils;
import unnamed.LiveNavigator;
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
    /** The anchor page's live plugin (comment mode or other) and state plugin, while it shows. */
    public Object livePlugin;
    public Object statePlugin;
    /** Leaving the anchor page leaves the live in a floating window. */
    public boolean showSmallViewOnExit;
    /** Set up once by the first anchor page, kept by the later ones. */
    public AnchorLiveHelper liveHelper;
    /** The single link-mic session with a viewer while one goes on. */
    public LinkMicSession linkMicSession;
    /** The viewer linked on the mic (single link-mic); null without one. */
    public String peerUserId;
    /** The viewer invited to link who has not answered yet; 0 without one. */
    public long invitingUserId;
    /** The live's comments are left out under load. */
    public boolean barrageDegraded;
    /** The anchor page is in front. */
    public boolean anchorPageActive;
    private BarrageManager barrageManager;
    private final TimeCountHelper timeCount = new TimeCountHelper();

    /** A link-mic session and who hears its steps. */
    public static final class LinkMicSession {
        public LinkMicDialogListener listener;
    }
    LiveFloatWindowFrame floatFrame;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showSmall = new Runnable() {
        @Override
        public void run() {
            showSmallView();
        }
    };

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

    /**
     * The live going on leaves the anchor page for a floating window; a tap on the window opens
     * the anchor page again.
     */
    public void showSmallView() {
        handler.removeCallbacks(showSmall);
        if (!living || liveInfo == null) {
            return;
        }
        if (floatFrame == null) {
            floatFrame = new LiveFloatWindowFrame();
            floatFrame.isLandscape = liveInfo.isLandscape();
            final String cid = liveInfo.cid;
            floatFrame.floatWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSmallView();
                    LiveNavigator.nav2AnchorActivity(null, cid, null);
                }
            });
        }
        floatFrame.attach(liveInfo.cid, liveInfo.liveUuid);
        floatFrame.onStart();
    }

    public void showSmallViewDelayed(long delayMs) {
        handler.removeCallbacks(showSmall);
        handler.postDelayed(showSmall, delayMs);
    }

    /** The floating window of the live, while it shows. */
    public LiveFloatWindowFrame getFloatFrame() {
        return floatFrame;
    }

    public void hideSmallView() {
        handler.removeCallbacks(showSmall);
        if (floatFrame != null) {
            floatFrame.onStop();
            floatFrame = null;
        }
    }

    /** The anchor page's state panel shows the live again. */
    public void refreshState(boolean force) {
        if (statePlugin instanceof AnchorStatePlugin) {
            ((AnchorStatePlugin) statePlugin).refresh(force);
        }
    }

    public BarrageManager getBarrageManager() {
        if (barrageManager == null) {
            barrageManager = new BarrageManager();
        }
        return barrageManager;
    }

    public long getInvitingUserId() {
        return invitingUserId;
    }

    public boolean hasInvitingUser() {
        return invitingUserId > 0L;
    }

    /** Keys the live takes before its page: none, so far. */
    public boolean handleKeyDown(int keyCode) {
        return false;
    }

    public void setAnchorPageActive(boolean active) {
        anchorPageActive = active;
    }

    /** The live's duration ticks from its first call on, told to callback. */
    public void setTimeCallback(TimeCountHelper.ITimeCallback callback) {
        timeCount.start(System.currentTimeMillis(), callback);
    }

    /** The anchor stops the live: the live server ends it, and nothing is pushed any more. */
    public void stopLive() {
        if (liveInfo != null) {
            StopLiveReqObject req = new StopLiveReqObject();
            req.cid = liveInfo.cid;
            req.liveUuid = liveInfo.liveUuid;
            req.unifyLiveType = liveInfo.unifyLiveType;
            LiveRpcFacade.stopLive(req, null);
        }
        release();
    }

    /** Ends the anchor's live on this device: nothing is pushed any more. */
    public void release() {
        LiveLogger.log("AnchorManager-release");
        hideSmallView();
        livePlugin = null;
        statePlugin = null;
        living = false;
        pushing = false;
        pusher = null;
        pusherV2 = null;
        liveInfo = null;
        peerUserId = null;
        invitingUserId = 0L;
        if (linkMicSession != null) {
            linkMicSession.listener = null;
            linkMicSession = null;
        }
        timeCount.stop();
        if (barrageManager != null) {
            barrageManager.destroy();
            barrageManager = null;
        }
    }
}
