/*
 * The room view is built from an inflated layout handed to BaseLiveView, and the static fillState
 * writes the LiveRoomState fields that the constructor and onEvent read. A link-mic manager exists
 * only if the multi-link flags are already set when the constructor runs. Without one, a link-mic
 * request goes through an RPC application; with one, the request opens one of the manager's
 * dialogs. The lock flag is written to the room state before the parent handles the event, and
 * destroy tears the manager down before the parent.
 */
package com.alibaba.android.dingtalk.live.ui.audience;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.avbase.event.Event;
import com.alibaba.android.avbase.linkmic.ILinkMicManager;
import com.alibaba.android.avbase.plugin.choppyhint.ChoppyHintPlugin;
import com.alibaba.android.avbase.scene.ILiveScene;
import com.alibaba.android.avbase.scene.ILiveSceneViewController;
import com.alibaba.android.dingtalk.live.linkmics.models.ApplyForLinkMicReqModel;
import com.alibaba.android.dingtalk.live.linkmics.models.ApplyForLinkMicRspModel;
import com.alibaba.android.dingtalk.live.ui.audience.plugins.functions.FunctionsPlugin;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;
import com.alibaba.wukong.Callback;

import unnamed.ActivityUtils;
import unnamed.BaseLiveView;
import unnamed.CloseButtonPlugin;
import unnamed.FunctionItem;
import unnamed.LinkMicManager;
import unnamed.LiveLogger;
import unnamed.LiveRoomState;
import unnamed.LiveRpcFacade;
import unnamed.McsSupportChecker;
import unnamed.NumberParser;
import unnamed.PluginManager;
import unnamed.R;
import unnamed.ToastUtils;

/**
 * A viewer's room over a live playing full screen: the room view's title, comments, barrage
 * switch, link-mic, like and lock, with the function area and the rotate button added. A tap on
 * the video also shows the lock button for a while. In a multi-member link-mic live the viewer's
 * link goes through a link-mic manager.
 */
public final class AudienceRoomView extends BaseLiveView {

    public AudienceRoomView(Activity activity, ViewGroup playerLayout, ILiveSceneViewController controller,
                            ILiveScene scene) {
        // Inflated with attachToRoot false: playerLayout only supplies layout params here, and
        // BaseLiveView receives both the inflated view and the player layout.
        super(activity, activity.getLayoutInflater().inflate(R.layout.live_layout_audience_room, playerLayout, false),
                playerLayout, controller, scene);
        // Both flags must be set: the live must allow multi-member link-mic and this device must
        // pass McsSupportChecker. Otherwise multiLinkMicView is not set here, and onEvent falls
        // back to applyForLinkMic while it is null.
        if (getRoomState().isMultiLinkMic && getRoomState().isLocalMultiLinkMic) {
            multiLinkMicView = createLinkMicManager();
        }
    }

    /** The room's state from the live being played and its detail. */
    public static void fillState(LiveRoomState state, LivePlayObject live, LiveInfoObject info) {
        // The play object is read first and the detail second, so the detail wins where both are
        // given. For example, if live.enableLinkMic is 1 but info.enableLinkMic is false,
        // linkMicEnabled ends up false.
        if (live != null) {
            state.liveId = live.uuid;
            state.cid = live.cid;
            state.title = live.title;
            state.anchorUid = live.anchor;
            // These int flags count as on only when they equal 1; any other value gives false.
            state.linkMicEnabled = live.enableLinkMic == 1;
            state.supportsLinkMic = live.linkMicType == 1;
            state.isMultiLinkMic = live.isMultiLinkmic == 1;
        }
        if (info != null) {
            state.cid = info.cid;
            state.anchorSettings = info.liveInteractionSetting;
            // The same liveInteractionSetting object is stored in both fields.
            state.linkMicPermission = info.liveInteractionSetting;
            state.linkMicEnabled = info.enableLinkMic;
            state.supportsLinkMic = info.linkMicType == 1;
            state.isMultiLinkMic = info.enableMultiLinkMic;
            // Only status 2 sets isEnded; when info is null, isEnded keeps whatever value it had
            // before.
            state.isEnded = info.status == 2;
        }
        // The mirrored fields are recomputed on every call, so both names stay equal.
        // isLocalMultiLinkMic comes from McsSupportChecker whatever the inputs are, even when both
        // inputs are null.
        state.anchorSupportsLinkMic = state.supportsLinkMic;
        state.multiLinkMic = state.isMultiLinkMic;
        state.isLocalMultiLinkMic = McsSupportChecker.isSupported();
        state.localMultiLinkMic = state.isLocalMultiLinkMic;
    }

    private ILinkMicManager createLinkMicManager() {
        ILinkMicManager.LinkMicParams params = new ILinkMicManager.LinkMicParams();
        params.cid = getRoomState().cid;
        params.uuid = getRoomState().liveId;
        // The cid string is parsed to a long, with 0L passed as the fallback value.
        params.conversationId = NumberParser.parseLong(getRoomState().cid, 0L);
        // The provider reads hostActivity, containerLayout and isLandscape() at each call rather
        // than capturing them, so the manager sees the current orientation.
        ILinkMicManager manager = new LinkMicManager(params, new ILinkMicManager.DataProvider() {
            @Override
            public Activity getActivity() {
                return hostActivity;
            }

            @Override
            public ViewGroup getLiveViewContainer() {
                return containerLayout;
            }

            @Override
            public boolean isLiveLandscape() {
                return isLandscape();
            }
        });
        // linkState.linking is updated before the view's own handler runs, so that handler already
        // sees the new state; invites and beauty changes are ignored.
        manager.addLinkMicCallback(new ILinkMicManager.LinkMicCallback() {
            @Override
            public void onInvite() {
            }

            @Override
            public void onLinkMicSuccess() {
                getRoomState().linkState.linking = true;
                AudienceRoomView.this.onLinkMicSuccess();
            }

            @Override
            public void onLinkMicEnd() {
                getRoomState().linkState.linking = false;
                AudienceRoomView.this.onLinkMicEnd();
            }

            @Override
            public void onBeautyChange(boolean on) {
            }
        });
        return manager;
    }

    @Override
    protected void attachPlugins(PluginManager manager) {
        // The function area is 40dp high with a 12dp start margin.
        int size = ActivityUtils.dp2px(hostActivity, 40f);
        LinearLayout.LayoutParams functionsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, size);
        functionsParams.setMarginStart(ActivityUtils.dp2px(hostActivity, 12f));
        FunctionsPlugin functions = new FunctionsPlugin(
                (ViewGroup) containerLayout.findViewById(R.id.bottom_right_action_container), functionsParams,
                new FunctionItem(6, hostActivity.getString(R.string.dt_lv_code_level_standard), false));
        // This view is passed as the RedDotCallback, so its needShowMoreMenuRedDot decides whether
        // the more button keeps its red dot.
        functions.setRedDotCallback(this);
        addPlugin(manager, FunctionsPlugin.class, functions);
        addPlugin(manager, ChoppyHintPlugin.class, new ChoppyHintPlugin());
        // This plugin is anchored to the top end of containerLayout with a 12dp margin on every
        // side.
        RelativeLayout.LayoutParams rotateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rotateParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rotateParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        int margin = ActivityUtils.dp2px(hostActivity, 12f);
        rotateParams.setMargins(margin, margin, margin, margin);
        addPlugin(manager, CloseButtonPlugin.class, new CloseButtonPlugin(containerLayout, rotateParams));
    }

    @Override
    protected void hideInputPanel() {
        if (barrageContainer != null) {
            // Resets the lift that adjustForInputMove applies.
            barrageContainer.setTranslationY(0f);
        }
    }

    @Override
    protected void adjustForInputMove(int distance) {
        if (barrageContainer != null) {
            // A negative translation lifts the barrage; for example, a distance of 300 moves it
            // 300 px up.
            barrageContainer.setTranslationY(-distance);
        }
    }

    /** A tap on the video shows the lock button for a while, besides clearing the screen. */
    @Override
    public void onClick(View v) {
        // The flag is set before super.onClick so that the parent's handling of the tap sees it.
        getRoomState().isTemporaryLock = true;
        super.onClick(v);
    }

    @Override
    public void onEvent(Event event, Object data) {
        if (event == Event.UI_SCREEN_LOCK_CHANGED) {
            // This is written before super.onEvent so the parent and its plugins read the new lock
            // state. Boolean.TRUE.equals gives false for null or for any value that is not a
            // Boolean.
            getRoomState().screenLocked = Boolean.TRUE.equals(data);
        }
        super.onEvent(event, data);
        switch (event) {
            case UI_START_LINK_MIC_CALL:
                // The checks run in order: with no manager, an RPC application is sent; while
                // linked, the link list opens; at status 1 the applying dialog opens; otherwise
                // the apply dialog opens.
                if (multiLinkMicView == null) {
                    applyForLinkMic();
                } else if (multiLinkMicView.isLinkMicOn()) {
                    multiLinkMicView.showLinkListDialog();
                } else if (multiLinkMicView.getLinkMicStatus() == 1) {
                    multiLinkMicView.showApplyingDialog();
                } else {
                    multiLinkMicView.showApplyDialog();
                }
                break;
            case UI_ROTATE_SCREEN_CLICK:
                // The orientation flips from the current one: landscape asks for portrait, and
                // anything else asks for landscape.
                hostActivity.setRequestedOrientation(isLandscape()
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                break;
        }
    }

    /** The viewer asks the anchor to link; the anchor's answer comes as a link-mic change. */
    void applyForLinkMic() {
        ApplyForLinkMicReqModel req = new ApplyForLinkMicReqModel();
        req.uuid = getRoomState().liveId;
        req.cid = getRoomState().cid;
        LiveRpcFacade.applyForLinkMic(req, new Callback<ApplyForLinkMicRspModel>() {
            @Override
            public void onSuccess(ApplyForLinkMicRspModel result) {
                // Success only shows a toast; the link itself is not started here.
                ToastUtils.show(R.string.dt_live_link_mic_applied);
            }

            @Override
            public void onException(String code, String reason) {
                // The server's code and reason are logged, while the user sees only a generic
                // retry toast.
                LiveLogger.log("AudienceRoomView-applyForLinkMic: ", code, reason);
                ToastUtils.show(R.string.dt_live_rpc_error_and_try_again_later);
            }

            @Override
            public void onProgress(ApplyForLinkMicRspModel data, int progress) {
            }
        });
    }

    @Override
    public void destroy() {
        // The manager is destroyed before the parent and then nulled, so a second destroy does not
        // repeat the call.
        if (multiLinkMicView != null) {
            multiLinkMicView.destroy();
            multiLinkMicView = null;
        }
        super.destroy();
    }
}
