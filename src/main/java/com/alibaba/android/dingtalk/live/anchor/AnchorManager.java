package com.alibaba.android.dingtalk.live.anchor;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.anchor.IAnchorStrategy;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.taobao.anchor.PushInstance;

import unnamed.AnchorStatePlugin;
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
    }
}
