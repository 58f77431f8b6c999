/*
 * Declares the two halves of the anchor's live room. The Presenter loads the live from the page's
 * intent, sets up the pusher and link-mic client, and creates or publishes the live on the server.
 * The View reports back through its loading, error, retry and live-end calls and refreshes counts,
 * network state and link-mic lists as they change. The View also hands out its activity, root view
 * and preview parent for whatever needs them.
 */
package com.alibaba.android.dingtalk.live.ui.anchor2;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.avbase.data.LiveDetailObject;
import com.alibaba.android.dingtalk.live.rpc.models.LinkMicConfUserModel;
import com.alibaba.android.dingtalk.live.ui.create.CreateLiveInfo;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.ILinkMicClientInterface;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.anchor.IAnchorStrategy;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;
import com.alibaba.android.mcslive.LiveMember;

import java.util.List;

import unnamed.ChatFrame;

/** The anchor's live room: the page (View) and what drives its live, push and link-mic (Presenter). */
public interface AnchorContract {

    /**
     * The page side; setPresenter comes from BaseView, and AnchorPresenter calls it from its
     * constructor to attach itself.
     */
    interface View extends BaseView<BasePresenter> {
        DingtalkBaseActivity getActivity();

        /**
         * AnchorPresenter checks this in its RPC callbacks, so a page that is no longer active
         * gets no UI calls.
         */
        boolean isActive();

        void showLoading();

        void dismissLoading();

        void showError(String code, String message);

        void onGetLiveDetail(LiveDetailObject detail);

        /** The live goes on: the comments and the page's buttons start. */
        void processNormalLogic();

        /**
         * AnchorPresenter calls this once the live server accepts the publish, right before
         * processNormalLogic.
         */
        void onUniformLivePublish();

        /** Starting failed: retry (type 2 publishes the recovered live again) or leave. */
        void showRetryDialog(String message, int type);

        /**
         * One overload takes a string resource id and whether the end came from link-mic; the
         * other takes a ready message.
         */
        void showLiveEndDialog(int messageId, boolean isLinkMicEnd);

        void showLiveEndDialog(String message);

        ViewGroup getRootView();

        RelativeLayout getPreviewParent();

        ChatFrame getChatFrame();

        void handleBarrageDegrade(boolean isDegrade);

        void updateStatusView(int stringId, int backgroundId, boolean visible);

        /** 0 poor, 1 general, 2 good. */
        void onNetworkStateChanged(int networkState);

        void updateScreencastStatus(boolean isScreencasting);

        void updateOnlineCount(long count);

        void updateWatchCount(int count);

        void updatePraiseCount(long count);

        void initTipControllerContainer(AnchorTipController tipController);

        void refreshLinkMicRequestCount(int requestCount);

        /**
         * AnchorPresenter passes its own list here, the same instance getLinkMicListData returns,
         * not a copy.
         */
        void refreshLinkMicListData(List<Long> list);

        /**
         * Two overloads for a fan accepting: one takes the server's conference user model, the
         * other the media layer's LiveMember.
         */
        void onFansAccept(LinkMicConfUserModel conferee, boolean isStatusChanged);

        void onFansAccept(LiveMember member, boolean isStatusChanged);

        void onFansReject(long peerId);

        void onPeerEndLinkMic(String peerId, boolean peerUserIsLive);

        void onEndLinkMic();

        void onPushFrameRate(int fps);

        void onMemberInviting(LiveMember member);
    }

    /**
     * initData must run first: isDataValid, initPushStreamAndLinkMic and the link-mic checks all
     * read the live it loads, and isDataValid reports whether one was found.
     */
    interface Presenter extends BasePresenter {
        void initData(Intent intent);

        boolean isDataValid();

        LiveInfoObject getLiveInfo();

        CreateLiveInfo getCreateInfo();

        String getCid();

        void initPushStreamAndLinkMic();

        void handleRecoverOrStartLive();

        /** Whether a live left unfinished is taken up again (no countdown then). */
        boolean recoverLive();

        void previewSelf();

        void publishLive(LiveInfoObject liveInfo);

        /**
         * Entry point for starting a live; publishLive is the second step it leads to.
         */
        void createUniformLive(LiveInfoObject liveInfo, CreateLiveInfo createInfo);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void share();

        void updateCodeLevel(int codeLevel);

        void nav2SettingActivity();

        void nav2LiveLinkList();

        void nav2CommerceH5Page();

        void gotoLiveDataPage(String cid, String liveUuid, boolean finish);

        boolean isCameraFront();

        boolean isCameraOpen();

        boolean isBeautyEnable();

        void switchCamera();

        void switchBeauty();

        boolean isScreencasting();

        boolean supportScreencast();

        void handleScreencast(Activity activity);

        boolean isEnableMultiLinkMic();

        /** The live may link viewers: the value-added service is paid for. */
        boolean allowLinkMic();

        boolean supportLinkMic();

        ILinkMicClientInterface getLinkMicClientInterface();

        void setOnLiveMemberRenderViewChangedListener(IAnchorStrategy.OnLiveMemberRenderViewChangedListener listener);

        List<Long> getLinkMicListData();

        List<LiveMember> getLinkMicMembers();

        String getPeerUserId();

        boolean hasLinkMicUser();

        boolean hasLinkMicOrInvitingUser();

        /**
         * Peer ids are user ids as strings; true when peerId is the viewer currently linked.
         */
        boolean isLinkMicOn(String peerId);

        boolean needShowLinkMicAnother();

        String getUnSupportNotice(String peerId);

        void startLinkLiveWithPeer(String peerId);

        /**
         * Takes a viewer off the pending link-mic list and refreshes the page's list.
         */
        void cancelLinkMic(String peerId);

        void endLinkMic();

        /**
         * The no-argument endLinkMic ends the current peer; this one ends only if peerId is the
         * linked one; endAllLinkMic ends every link.
         */
        void endLinkMic(String peerId);

        void endAllLinkMic();

        void switchToFans(boolean fullScreen, RelativeLayout container);

        Object getPunchAnchorPresenter();
    }
}
