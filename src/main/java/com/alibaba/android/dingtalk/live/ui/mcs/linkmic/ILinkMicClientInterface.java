/*
 * Declares what a link-mic client must provide: the session lifecycle (init, join, leave,
 * destroy), member and apply-list queries, layout and big/small window control, and camera,
 * preview, screencast and audio-share controls. Every listener or observer kind has a matching add
 * and remove pair. LiveView receives an implementation through initClient and passes it to its
 * presenter. That client then reaches the grid adapter and the small member window through
 * presenter.getClient(). LiveView registers itself with addLayoutChangeListener in start and
 * removes itself in stop.
 */
package com.alibaba.android.dingtalk.live.ui.mcs.linkmic;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.live.linkmics.models.LinkMicKickMembersRspModel;
import com.alibaba.android.dingtalk.live.rpc.models.GetNewestConfInfoRspModel;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalkbase.utils.IActionListener;
import com.alibaba.android.mcslive.ILiveSession;
import com.alibaba.android.mcslive.LiveMember;
import com.alibaba.android.mcslive.commands.CommandTypeV2;
import com.alibaba.android.mcslive.data.LiveInfo;
import com.alibaba.android.mcslive.error.ErrorListener;
import com.alibaba.android.mcslive.services.ScreencastService;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.Filter;
import com.alibaba.wukong.Callback;

import java.util.List;

import unnamed.ApplyMember;
import unnamed.LiveInitConfig;

public interface ILinkMicClientInterface {

    String getUnSupportNotice(String str);

    void init(LiveInitConfig liveInitConfig, IActionListener iActionListener);

    /**
     * Takes the conversation id, the live uuid and the conference id together in one call.
     */
    void setLiveInfo(String cid, String liveUuid, String conferenceId, boolean z);

    void onUniformLiveCreate(LiveInfoObject liveInfoObject, DDCallback<Object> dDCallback);

    void join(String str, String str2, String str3, DDCallback<Object> dDCallback);

    void leave();

    void destroy();

    void addMemberCommandListener(ILiveSession.MemberCommandListener memberCommandListener);

    void removeMemberCommandListener(ILiveSession.MemberCommandListener memberCommandListener);

    void muteFans(CommandTypeV2 commandTypeV2, List<Long> list);

    void sendMemberCommand(CommandTypeV2 commandTypeV2, String uid);

    LiveMember getSelf();

    LiveMember getMemberByUid(String str);

    void startPush();

    void stopPush();

    void addAudioShareObserver(ScreencastService.AudioShareObserver audioShareObserver);

    void removeAudioShareObserver(ScreencastService.AudioShareObserver audioShareObserver);

    void setPreviewParent(ViewGroup viewGroup);

    void addLiveSdkStatsListener(ILiveSession.LiveSdkStatsListener liveSdkStatsListener);

    void removeLiveSdkStatsListener(ILiveSession.LiveSdkStatsListener liveSdkStatsListener);

    void addErrorListener(ErrorListener errorListener);

    void removeErrorListener(ErrorListener errorListener);

    void addMemberListener(ILiveSession.MemberListener memberListener);

    void removeMemberListener(ILiveSession.MemberListener memberListener);

    List<LiveMember> getMembers();

    boolean hasUserInLinkOrInviting();

    boolean hasLinkMicUser();

    String getMcsConfig();

    String getConfId();

    String getUuid();

    void startLinkMicWithPeer(String str);

    void endLinkMicWithPeer(String str, Callback<LinkMicKickMembersRspModel> callback);

    /**
     * Changes the layout; LiveView redraws only when a listener added with addLayoutChangeListener
     * reports the new type.
     */
    void changeLayoutType(LiveInfo.LayoutType layoutType, String str);

    void swapBigSmallWindow();

    LiveMember getBigWindowMember();

    /**
     * LiveView reads this member each time it shows or refreshes the picture-in-picture window,
     * including after onSwapBigSmallWindow.
     */
    LiveMember getSmallWindowMember();

    /**
     * LiveView shows this member as the single grid column when it applies the main-screen layout.
     */
    LiveMember getMainScreenMember();

    void setCameraDefaultFacing(boolean z);

    void startScreencast(Activity activity, Intent intent, DDCallback<Object> dDCallback);

    void stopScreencast();

    boolean isAnyoneElseScreencasting();

    boolean isScreencasting();

    void startAudioShare(DDCallback<Object> dDCallback);

    void stopAudioShare();

    /**
     * LiveView reads this to choose between stopping and starting audio share, and to set the
     * screencast panel's share state.
     */
    boolean isAudioSharing();

    void previewSelf();

    void previewSelf(boolean z);

    void stopPreviewSelf();

    void toggleCamera(boolean z);

    boolean isCameraOpen();

    void switchCamera();

    boolean isCameraFront();

    void setBeautyEnable(boolean z);

    boolean isBeautyEnable();

    void previewMemberItemView(boolean z);

    void stopPreviewMemberItemView();

    ILiveSession getSession();

    void addScreencastObserver(ScreencastService.ScreencastObserver screencastObserver);

    void removeScreencastObserver(ScreencastService.ScreencastObserver screencastObserver);

    /**
     * Overload of getMembers that takes a Filter, so callers can narrow the member list.
     */
    List<LiveMember> getMembers(Filter<LiveMember> filter);

    void muteSelf(ILiveSession.MuteType muteType, boolean z);

    /**
     * LiveView adds itself here in start and removes itself in stop, so layout callbacks reach it
     * only while it is started.
     */
    void addLayoutChangeListener(LiveInfo.LayoutChangeListener layoutChangeListener);

    void removeLayoutChangeListener(LiveInfo.LayoutChangeListener layoutChangeListener);

    /**
     * LiveView picks grid, picture-in-picture or main-screen drawing from this value, and in
     * main-screen mode it ignores member list updates.
     */
    LiveInfo.LayoutType getLayoutType();

    void refuseLinkMic(int i, boolean z);

    List<ApplyMember> getApplyMembers();

    void removeApplyMember(String str);

    void addApplyMemberListener(LiveInfo.ApplyListChangeListener applyListChangeListener);

    void removeApplyMemberListener(LiveInfo.ApplyListChangeListener applyListChangeListener);

    List<Long> getLinkMicUserIdsExcludeSelf();

    LiveMember getFirstInvitingUser();

    LiveMember getFirstInLinkMicUser();

    int getLinkMicLimitSize();

    int getActiveMemberCount();

    LiveMember.AttendState getLinkMicStatus(String str);

    void removePreviewView();

    void addMemberSortListener(ILiveSession.MemberSortListener memberSortListener);

    void removeMemberSortListener(ILiveSession.MemberSortListener memberSortListener);

    void resumePushStream(String str, String str2, String str3, DDCallback<GetNewestConfInfoRspModel> dDCallback);

    void removeMember(String str);
}
