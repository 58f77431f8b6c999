/*
 * Drives the anchor page from one live record: initData takes it from the page's intent or,
 * failing that, from the AnchorManager singleton, and the rest of the presenter reads it. Starting
 * goes createUniformLive, then publishLive, each an asynchronous RPC whose callbacks touch the
 * page only while it is active. A successful publish marks the manager as living, which lets
 * handleRecoverOrStartLive resume a later page without a new publish. The pusher, the living flag
 * and the linked peer are kept on AnchorManager, while the camera side and the pending link-mic
 * list belong to this presenter.
 */
package com.alibaba.android.dingtalk.live.ui.anchor2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.alibaba.android.avbase.data.LiveDetailObject;
import com.alibaba.android.dingtalk.live.anchor.AnchorManager;
import com.alibaba.android.dingtalk.live.idl.models.CreateLiveReqModel;
import com.alibaba.android.dingtalk.live.idl.models.CreateLiveRspModel;
import com.alibaba.android.dingtalk.live.idl.models.PublishLiveReqModel;
import com.alibaba.android.dingtalk.live.idl.models.PublishLiveRspModel;
import com.alibaba.android.dingtalk.live.rpc.model.CommerceAbilityObject;
import com.alibaba.android.dingtalk.live.ui.create.CreateLiveInfo;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.ILinkMicClientInterface;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.anchor.IAnchorStrategy;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.mcslive.LiveMember;
import com.alibaba.wukong.Callback;
import com.taobao.anchor.PushInstance;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLifecycleAdapter;
import unnamed.LinkMicClient;
import unnamed.LiveLogger;
import unnamed.LiveNavigator;
import unnamed.LiveRpcFacade;
import unnamed.NumberParser;

/**
 * Drives the anchor page: the live from the page's intent (or the one the anchor left in the
 * floating window), publishing it on the live server, the pusher's camera and beauty, and the
 * viewers linked on the mic. It is made with its page, before the page is created.
 */
public final class AnchorPresenter implements AnchorContract.Presenter {

    /**
     * Fixed for the presenter's life, so each RPC callback checks view.isActive() before touching
     * it.
     */
    private final AnchorContract.View view;
    private LiveInfoObject liveInfo;
    private CreateLiveInfo createInfo;
    private String cid;
    /**
     * Defaults to the front camera; initData changes it only when a create info is present.
     */
    private boolean cameraFront = true;
    /**
     * Pending link-mic viewers by user id; cancelLinkMic removes from it, and this same instance
     * is handed to the page.
     */
    private final List<Long> linkMicListData = new ArrayList<>();
    /**
     * Made on first use by getLinkMicClientInterface and released in destroy.
     */
    private ILinkMicClientInterface linkMicClient;

    public AnchorPresenter(AnchorContract.View view) {
        this.view = view;
        // Registering with the page here is what keeps the presenter reachable; bindPages creates
        // one with new and keeps no reference.
        view.setPresenter(this);
    }

    /**
     * The application whose lifecycle callbacks are registered, kept so binding the same
     * application again does not register twice.
     */
    private static Application bound;

    /** From now on each anchor page gets its presenter just before it is created. */
    public static synchronized void bindPages(Application application) {
        // A null application and a repeat bind are ignored; binding a different application
        // registers there too, and the first registration stays.
        if (bound == application || application == null) {
            return;
        }
        bound = application;
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof AnchorContract.View) {
                    new AnchorPresenter((AnchorContract.View) activity);
                }
            }
        });
    }

    @Override
    public void initData(Intent intent) {
        // Intent extras win; only when the live info extra is absent does the live come from
        // AnchorManager, such as when a page reopens a live already running.
        liveInfo = (LiveInfoObject) intent.getSerializableExtra("intent_key_live_info_object");
        createInfo = (CreateLiveInfo) intent.getSerializableExtra("intent_extra_create_live_info");
        if (liveInfo == null) {
            liveInfo = AnchorManager.getInstance().liveInfo;
        }
        // A missing or empty cid extra falls back to the live's own cid; with neither, cid stays
        // null or empty.
        cid = intent.getStringExtra("cid");
        if (TextUtils.isEmpty(cid) && liveInfo != null) {
            cid = liveInfo.cid;
        }
        if (createInfo != null) {
            // Camera id 1 selects the front camera; any other id, e.g. 0, means the back one.
            cameraFront = createInfo.cameraId == 1;
        }
    }

    @Override
    public boolean isDataValid() {
        return liveInfo != null;
    }

    @Override
    public LiveInfoObject getLiveInfo() {
        return liveInfo;
    }

    @Override
    public CreateLiveInfo getCreateInfo() {
        return createInfo;
    }

    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public void initPushStreamAndLinkMic() {
        AnchorManager manager = AnchorManager.getInstance();
        // Stores this page's live on the shared manager so code reading AnchorManager.liveInfo
        // sees it.
        manager.liveInfo = liveInfo;
        // The pusher is made once and kept on the manager, so a recovered live reuses it; a new
        // one is given createInfo.isBeautyOn, or AnchorManager.getPreviewBeauty() without a create
        // info.
        if (manager.pusher == null) {
            manager.pusher = new PushInstance();
            manager.pusher.a(createInfo != null ? createInfo.isBeautyOn : AnchorManager.getPreviewBeauty());
        }
        if (isEnableMultiLinkMic()) {
            // isEnableMultiLinkMic guarantees liveInfo is non-null here; conferenceId may still be
            // null for a live not yet created.
            getLinkMicClientInterface().setLiveInfo(cid, liveInfo.liveUuid, liveInfo.conferenceId, false);
        }
    }

    @Override
    public boolean recoverLive() {
        // In this class only a successful publish sets living, so true means a live was already
        // published and is taken up again.
        return AnchorManager.getInstance().living;
    }

    @Override
    public void handleRecoverOrStartLive() {
        if (recoverLive()) {
            // The page gets a detail wrapping only the local live info; when not recovering,
            // nothing happens here.
            LiveDetailObject detail = new LiveDetailObject();
            detail.liveInfo = liveInfo;
            view.onGetLiveDetail(detail);
            view.processNormalLogic();
        }
    }

    @Override
    public void previewSelf() {
        // Only flags the shared manager as pushing; the pusher is not called here.
        AnchorManager.getInstance().pushing = true;
    }

    /** A live not yet on the live server is created there first, then published. */
    @Override
    public void createUniformLive(final LiveInfoObject liveInfo, CreateLiveInfo createInfo) {
        // A live that already has a uuid was created before, so it goes straight to publishing;
        // liveInfo must not be null.
        if (!TextUtils.isEmpty(liveInfo.liveUuid)) {
            publishLive(liveInfo);
            return;
        }
        CreateLiveReqModel req = new CreateLiveReqModel();
        req.cid = cid;
        req.title = liveInfo.title;
        req.unifyLiveType = liveInfo.unifyLiveType;
        req.isLandscape = liveInfo.isLandscape;
        req.codeLevel = liveInfo.codeLevel;
        req.enableLinkMic = liveInfo.enableLinkMic;
        req.linkMicType = liveInfo.linkMicType;
        req.enableMultiLinkMic = liveInfo.enableMultiLinkMic;
        // Loading stays up across both RPCs; publishLive shows it again, and only a failure here
        // dismisses it.
        view.showLoading();
        LiveRpcFacade.createLive(req, new Callback<CreateLiveRspModel>() {
            @Override
            public void onSuccess(CreateLiveRspModel result) {
                // The uuid, stream url and conference id are written into the caller's own live
                // object, which publishLive then sends; if the page is gone, the result is stored
                // but nothing is published.
                liveInfo.liveUuid = result.liveUuid;
                liveInfo.inputStreamUrl = result.liveUrl;
                liveInfo.conferenceId = result.conferenceId;
                liveInfo.cid = cid;
                if (view.isActive()) {
                    publishLive(liveInfo);
                }
            }

            @Override
            public void onException(String code, String reason) {
                LiveLogger.log("AnchorPresenter-createLive: ", code, reason);
                if (view.isActive()) {
                    view.dismissLoading();
                    // A failed creation uses type 0, unlike publishLive's 2.
                    view.showRetryDialog(reason, 0);
                }
            }

            @Override
            public void onProgress(CreateLiveRspModel data, int progress) {
            }
        });
    }

    /** The live goes on on the live server; a failure offers to publish it again. */
    @Override
    public void publishLive(final LiveInfoObject liveInfo) {
        // Only uuid, title, type, orientation and the link-mic flag are sent; codeLevel and the
        // multi link-mic settings go only with creation.
        PublishLiveReqModel req = new PublishLiveReqModel();
        req.cid = cid;
        req.liveUuid = liveInfo.liveUuid;
        req.title = liveInfo.title;
        req.unifyLiveType = liveInfo.unifyLiveType;
        req.isLandscape = liveInfo.isLandscape;
        req.enableLinkMic = liveInfo.enableLinkMic;
        view.showLoading();
        LiveRpcFacade.publishLive(req, new Callback<PublishLiveRspModel>() {
            @Override
            public void onSuccess(PublishLiveRspModel result) {
                // A page that has closed is left alone and living stays unset, so a later page
                // will not treat this live as recoverable.
                if (!view.isActive()) {
                    return;
                }
                // Set before the page is told, so recoverLive reports true from here on.
                AnchorManager.getInstance().living = true;
                view.onUniformLivePublish();
                view.processNormalLogic();
            }

            @Override
            public void onException(String code, String reason) {
                LiveLogger.log("AnchorPresenter-publishLive: ", code, reason);
                if (view.isActive()) {
                    view.dismissLoading();
                    view.showRetryDialog(reason, 2);
                }
            }

            @Override
            public void onProgress(PublishLiveRspModel data, int progress) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void share() {
        LiveNavigator.openUrl(view.getActivity(), liveInfo.publicLandingUrl);
    }

    @Override
    public void updateCodeLevel(int codeLevel) {
        // Changes only the local live; the level reaches the server with the next create request.
        liveInfo.codeLevel = codeLevel;
    }

    @Override
    public void nav2SettingActivity() {
        LiveNavigator.openLiveSetting(view.getActivity(), cid, null, "anchor", liveInfo, null, 1);
    }

    @Override
    public void nav2LiveLinkList() {
    }

    @Override
    public void nav2CommerceH5Page() {
        // Without a create info, commerceJumpUrl is given a null ability.
        LiveNavigator.openUrl(view.getActivity(),
                CommerceAbilityObject.commerceJumpUrl(createInfo == null ? null : createInfo.commerceAbility));
    }

    @Override
    public void gotoLiveDataPage(String cid, String liveUuid, boolean finish) {
        view.getActivity().finish();
    }

    @Override
    public boolean isCameraFront() {
        return cameraFront;
    }

    @Override
    public boolean isCameraOpen() {
        return true;
    }

    @Override
    public boolean isBeautyEnable() {
        PushInstance pusher = AnchorManager.getInstance().pusher;
        // With no pusher made yet, beauty counts as off.
        return pusher != null && pusher.c();
    }

    @Override
    public void switchCamera() {
        // Flips only the remembered side; the pusher is not called here.
        cameraFront = !cameraFront;
    }

    @Override
    public void switchBeauty() {
        PushInstance pusher = AnchorManager.getInstance().pusher;
        if (pusher != null) {
            // Calls a with the negation of c(), then copies c()'s new value into the create info
            // so that info matches the pusher.
            pusher.a(!pusher.c());
            if (createInfo != null) {
                createInfo.isBeautyOn = pusher.c();
            }
        }
    }

    @Override
    public boolean isScreencasting() {
        PushInstance pusher = AnchorManager.getInstance().pusher;
        return pusher != null && pusher.isScreencasting();
    }

    @Override
    public boolean supportScreencast() {
        return false;
    }

    @Override
    public void handleScreencast(Activity activity) {
    }

    @Override
    public boolean isEnableMultiLinkMic() {
        // A live not loaded yet counts as having no multi link-mic.
        return liveInfo != null && liveInfo.enableMultiLinkMic;
    }

    @Override
    public boolean allowLinkMic() {
        return CreateLiveInfo.allowLinkMic(createInfo);
    }

    @Override
    public boolean supportLinkMic() {
        return liveInfo != null && liveInfo.enableLinkMic;
    }

    @Override
    public ILinkMicClientInterface getLinkMicClientInterface() {
        // Made lazily, once; initPushStreamAndLinkMic may be the first caller.
        if (linkMicClient == null) {
            linkMicClient = new LinkMicClient();
        }
        return linkMicClient;
    }

    @Override
    public void setOnLiveMemberRenderViewChangedListener(IAnchorStrategy.OnLiveMemberRenderViewChangedListener listener) {
    }

    @Override
    public List<Long> getLinkMicListData() {
        return linkMicListData;
    }

    @Override
    public List<LiveMember> getLinkMicMembers() {
        // A new empty list on each call.
        return new ArrayList<>();
    }

    @Override
    public String getPeerUserId() {
        // The linked peer is kept on the shared manager, so it outlives this presenter.
        return AnchorManager.getInstance().peerUserId;
    }

    @Override
    public boolean hasLinkMicUser() {
        // A null or empty peer id means nobody is linked.
        return !TextUtils.isEmpty(getPeerUserId());
    }

    @Override
    public boolean hasLinkMicOrInvitingUser() {
        return hasLinkMicUser() || AnchorManager.getInstance().hasInvitingUser();
    }

    @Override
    public boolean isLinkMicOn(String peerId) {
        // TextUtils.equals treats two nulls as equal, so with nobody linked endLinkMic() still
        // passes this check, clears the peer and tells the page.
        return TextUtils.equals(peerId, getPeerUserId());
    }

    @Override
    public boolean needShowLinkMicAnother() {
        return hasLinkMicOrInvitingUser();
    }

    @Override
    public String getUnSupportNotice(String peerId) {
        return null;
    }

    @Override
    public void startLinkLiveWithPeer(String peerId) {
        AnchorManager.getInstance().peerUserId = peerId;
    }

    @Override
    public void cancelLinkMic(String peerId) {
        // The id is parsed to a long, 0 if unparsable; removing the boxed Long removes the first
        // equal element, not an index, so "123" removes 123L.
        linkMicListData.remove(Long.valueOf(NumberParser.parseLong(peerId, 0L)));
        // The page is refreshed even when nothing was removed.
        view.refreshLinkMicListData(linkMicListData);
    }

    @Override
    public void endLinkMic() {
        endLinkMic(getPeerUserId());
    }

    @Override
    public void endLinkMic(String peerId) {
        if (isLinkMicOn(peerId)) {
            // The shared peer is cleared before the page is told, so the page then sees
            // hasLinkMicUser() as false.
            AnchorManager.getInstance().peerUserId = null;
            view.onEndLinkMic();
        }
    }

    @Override
    public void endAllLinkMic() {
        // Only one peer is tracked, so ending all means ending the current one.
        endLinkMic();
    }

    @Override
    public void switchToFans(boolean fullScreen, RelativeLayout container) {
    }

    @Override
    public Object getPunchAnchorPresenter() {
        return null;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        if (linkMicClient != null) {
            // Released and set to null, so a later getLinkMicClientInterface call makes a fresh
            // client.
            linkMicClient.destroy();
            linkMicClient = null;
        }
    }
}
