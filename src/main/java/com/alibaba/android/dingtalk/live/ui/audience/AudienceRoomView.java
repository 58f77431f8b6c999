package com.alibaba.android.dingtalk.live.ui.audience;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.avbase.data.LiveDetailObject;
import com.alibaba.android.avbase.event.Event;
import com.alibaba.android.avbase.event.IEventListener;
import com.alibaba.android.avbase.linkmic.ILinkMicManager;
import com.alibaba.android.dingtalk.live.barrage.input.BarrageInputListener;
import com.alibaba.android.avbase.plugin.choppyhint.ChoppyHintPlugin;
import com.alibaba.android.dingtalk.live.linkmics.models.ApplyForLinkMicReqModel;
import com.alibaba.android.dingtalk.live.linkmics.models.ApplyForLinkMicRspModel;
import com.alibaba.android.dingtalk.live.ui.audience.plugins.functions.FunctionsPlugin;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;
import com.alibaba.wukong.Callback;

import unnamed.ActivityUtils;
import unnamed.BarrageInputPanelPlugin;
import unnamed.BarrageInputPlugin;
import unnamed.BarrageListPlugin;
import unnamed.BarrageManager;
import unnamed.BarrageSwitchPlugin;
import unnamed.CloseButtonPlugin;
import unnamed.FunctionItem;
import unnamed.LinkMicManager;
import unnamed.LinkMicPlugin;
import unnamed.LiveEnvironment;
import unnamed.LiveLogger;
import unnamed.LiveRoomState;
import unnamed.LiveRpcFacade;
import unnamed.LockScreenPlugin;
import unnamed.McsSupportChecker;
import unnamed.NumberParser;
import unnamed.PluginManager;
import unnamed.R;
import unnamed.ToastUtils2;

/**
 * The controls a viewer has over a live playing full screen: the comment bar with its input panel
 * and the comment list over it, the barrage switch, link-mic and the function area along the
 * bottom, the lock button at the side, the rotate button at the top right, and stall hints at the
 * top. They are the room's plugins and share its state; a lock hides the bottom bar.
 */
public final class AudienceRoomView implements IEventListener {
    public final LiveRoomState state = new LiveRoomState();
    public final PluginManager plugins = new PluginManager(state);
    final Activity activity;
    final RelativeLayout layer;
    final LinearLayout bottomBar;
    /** The viewer's link into a multi-member link-mic live; null in other rooms. */
    ILinkMicManager linkMicManager;

    public AudienceRoomView(Activity activity, ViewGroup parent, LivePlayObject live, LiveDetailObject detail) {
        this.activity = activity;
        fillState(live, detail == null ? null : detail.liveInfo);
        LiveEnvironment.instance.setRoomState(state);
        layer = new RelativeLayout(activity);
        layer.setId(R.id.live_audience_room);
        parent.addView(layer, new ViewGroup.LayoutParams(-1, -1));

        int pad = ActivityUtils.dp2px(activity, 12f);
        int size = ActivityUtils.dp2px(activity, 40f);
        bottomBar = new LinearLayout(activity);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(pad, pad, pad, pad);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(-1, -2);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBar.setId(View.generateViewId());
        layer.addView(bottomBar, barParams);
        ViewStub barrageStub = new ViewStub(activity);
        RelativeLayout.LayoutParams barrageParams = new RelativeLayout.LayoutParams(-1, -2);
        barrageParams.addRule(RelativeLayout.ABOVE, bottomBar.getId());
        layer.addView(barrageStub, barrageParams);
        ViewStub inputStub = new ViewStub(activity);
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(-1, -2);
        inputParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layer.addView(inputStub, inputParams);

        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoTapped();
            }
        });
        plugins.addListener(this);
        plugins.addPlugin(BarrageInputPlugin.class,
                new BarrageInputPlugin(bottomBar, new LinearLayout.LayoutParams(0, size, 1f)));
        plugins.addPlugin(BarrageSwitchPlugin.class, new BarrageSwitchPlugin(bottomBar, spaced(size, size, pad)));
        BarrageManager barrage = new BarrageManager();
        barrage.init(state.liveId, state.getTopic());
        boolean portrait = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        plugins.addPlugin(BarrageListPlugin.class, new BarrageListPlugin(barrageStub, barrage, portrait));
        plugins.addPlugin(BarrageInputPanelPlugin.class, new BarrageInputPanelPlugin(activity, inputStub, new BarrageInputListener() {
            @Override
            public void onInputPanelVisibilityChanged(int visibility) {
                bottomBar.setVisibility(visibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                state.inputShowing = visibility == View.VISIBLE;
            }

            @Override
            public void onInputMoveUp(int offset) {
            }

            @Override
            public void onSendAction(String content) {
                // An empty text is not sent.
                if (content == null || content.isEmpty()) {
                    ToastUtils2.show(R.string.dt_live_cannot_send_empty_text);
                } else {
                    barrage.sendComment(content);
                }
            }
        }));
        plugins.addPlugin(LinkMicPlugin.class, new LinkMicPlugin(activity, bottomBar, spaced(size, size, pad)));
        plugins.addPlugin(FunctionsPlugin.class, new FunctionsPlugin(bottomBar, spaced(-2, size, pad),
                new FunctionItem(6, activity.getString(R.string.dt_lv_code_level_standard), false)));
        RelativeLayout.LayoutParams lockParams = new RelativeLayout.LayoutParams(-2, -2);
        lockParams.addRule(RelativeLayout.CENTER_VERTICAL);
        lockParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        lockParams.setMarginStart(pad);
        plugins.addPlugin(LockScreenPlugin.class, new LockScreenPlugin(layer, lockParams));
        plugins.addPlugin(ChoppyHintPlugin.class, new ChoppyHintPlugin());
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(-2, -2);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        closeParams.setMargins(pad, pad, pad, pad);
        plugins.addPlugin(CloseButtonPlugin.class, new CloseButtonPlugin(layer, closeParams));
        if (state.isMultiLinkMic && state.isLocalMultiLinkMic) {
            linkMicManager = createLinkMicManager();
        }
    }

    private ILinkMicManager createLinkMicManager() {
        ILinkMicManager.LinkMicParams params = new ILinkMicManager.LinkMicParams();
        params.cid = state.cid;
        params.uuid = state.liveId;
        params.conversationId = NumberParser.parseLong(state.cid, 0L);
        ILinkMicManager manager = new LinkMicManager(params, new ILinkMicManager.DataProvider() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public ViewGroup getLiveViewContainer() {
                return layer;
            }

            @Override
            public boolean isLiveLandscape() {
                return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            }
        });
        manager.addLinkMicCallback(new ILinkMicManager.LinkMicCallback() {
            @Override
            public void onInvite() {
            }

            @Override
            public void onLinkMicSuccess() {
                state.linkState.linking = true;
                plugins.publishEvent(Event.COMMON_LINK_MIC_CHANGED, true);
            }

            @Override
            public void onLinkMicEnd() {
                state.linkState.linking = false;
                plugins.publishEvent(Event.COMMON_LINK_MIC_CHANGED, false);
            }

            @Override
            public void onBeautyChange(boolean on) {
            }
        });
        return manager;
    }

    private static LinearLayout.LayoutParams spaced(int width, int height, int margin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMarginStart(margin);
        return params;
    }

    private void fillState(LivePlayObject live, LiveInfoObject info) {
        if (live != null) {
            state.liveId = live.uuid;
            state.cid = live.cid;
            state.title = live.title;
            state.anchorUid = live.anchor;
            state.linkMicEnabled = live.enableLinkMic == 1;
            state.supportsLinkMic = live.linkMicType == 1;
            state.isMultiLinkMic = live.isMultiLinkmic == 1;
        }
        if (info != null) {
            state.cid = info.cid;
            state.anchorSettings = info.liveInteractionSetting;
            state.linkMicPermission = info.liveInteractionSetting;
            state.linkMicEnabled = info.enableLinkMic;
            state.supportsLinkMic = info.linkMicType == 1;
            state.isMultiLinkMic = info.enableMultiLinkMic;
            state.isEnded = info.status == 2;
        }
        state.anchorSupportsLinkMic = state.supportsLinkMic;
        state.multiLinkMic = state.isMultiLinkMic;
        state.isLocalMultiLinkMic = McsSupportChecker.isSupported();
        state.localMultiLinkMic = state.isLocalMultiLinkMic;
    }

    @Override
    public void onEvent(Event event, Object data) {
        switch (event) {
            case UI_SCREEN_LOCK_CHANGED:
                state.screenLocked = Boolean.TRUE.equals(data);
                bottomBar.setVisibility(state.screenLocked ? View.GONE : View.VISIBLE);
                break;
            case UI_START_LINK_MIC_CALL:
                if (linkMicManager == null) {
                    applyForLinkMic();
                } else if (linkMicManager.isLinkMicOn()) {
                    linkMicManager.showLinkListDialog();
                } else if (linkMicManager.getLinkMicStatus() == 1) {
                    linkMicManager.showApplyingDialog();
                } else {
                    linkMicManager.showApplyDialog();
                }
                break;
            case UI_ROTATE_SCREEN_CLICK:
                boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                activity.setRequestedOrientation(landscape
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                break;
        }
    }

    /** The viewer asks the anchor to link; the anchor's answer comes as a link-mic change. */
    void applyForLinkMic() {
        ApplyForLinkMicReqModel req = new ApplyForLinkMicReqModel();
        req.uuid = state.liveId;
        req.cid = state.cid;
        LiveRpcFacade.applyForLinkMic(req, new Callback<ApplyForLinkMicRspModel>() {
            @Override
            public void onSuccess(ApplyForLinkMicRspModel result) {
                ToastUtils2.show(R.string.dt_live_link_mic_applied);
            }

            @Override
            public void onException(String code, String reason) {
                LiveLogger.log("AudienceRoomView-applyForLinkMic: ", code, reason);
                ToastUtils2.show(R.string.dt_live_rpc_error_and_try_again_later);
            }

            @Override
            public void onProgress(ApplyForLinkMicRspModel data, int progress) {
            }
        });
    }

    /** The player stalls: level 1 suggests a lower clarity, 2 and on refreshing. */
    public void showChoppyHint(int level) {
        ChoppyHintPlugin hint = plugins.getPlugin(ChoppyHintPlugin.class);
        if (hint != null) {
            hint.showHint(layer, ActivityUtils.dp2px(activity, 56f), level, null);
        }
    }

    /** A tap on the video shows the lock button for a while. */
    public void onVideoTapped() {
        state.isTemporaryLock = true;
        plugins.publishEvent(Event.UI_VISIBILITY_CHANGE, null);
    }

    public void destroy() {
        if (linkMicManager != null) {
            linkMicManager.destroy();
            linkMicManager = null;
        }
        plugins.destroy();
        LiveEnvironment.instance.setRoomState(null);
        if (layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }
}
