/*
 * A contract only: it adds push, member, screencast and link-mic operations to IAnchorStrategy and
 * holds no behaviour of its own, so any rule about call order or threading lies with the
 * implementing class. Most link-mic methods name a peer by a uid string, while
 * getLinkMicUserIdsExcludeSelf returns ids as Long values, so callers that mix the two must
 * convert between them.
 */
package com.alibaba.android.dingtalk.live.ui.anchor2;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.ILinkMicClientInterface;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.anchor.IAnchorStrategy;
import com.alibaba.android.mcslive.ILiveSession;
import com.alibaba.android.mcslive.LiveMember;
import com.alibaba.android.mozisdk.utils.Filter;

import java.util.List;

import unnamed.ApplyMember;

/**
 * How the anchor page pushes its live: starting and stopping the push, the camera, screen sharing,
 * and the link-mic members when the live links them.
 */
public interface IPushStreamStrategy extends IAnchorStrategy {

    void destroy();

    /**
     * The push type is a plain int; the interface sets no range for it, and stopPush takes the
     * same kind of value plus a reason string.
     */
    void startPush(int type);

    void stopPush(int type, String reason);

    void muteSelf(ILiveSession.MuteType type, boolean isMuted);

    /**
     * One overload takes a Filter to narrow the member list; the other takes none.
     */
    List<LiveMember> getMembers(Filter<LiveMember> filter);

    List<LiveMember> getMembers();

    void removeMember(String uidStr);

    void setOnLiveMemberRenderViewChangedListener(IAnchorStrategy.OnLiveMemberRenderViewChangedListener onLiveMemberRenderViewChangedListener);

    /**
     * A query that callers can test before startScreencast or handleScreencast.
     */
    boolean supportScreencast();

    void startScreencast(Activity from, Intent data);

    void handleScreencast(Activity from);

    /**
     * A query that callers can test before the link-mic calls below.
     */
    boolean supportLinkMic();

    /**
     * Returns a LiveMember.AttendState for a uid string, unlike the boolean isLinkMicOn for the
     * same uid.
     */
    LiveMember.AttendState getLinkMicStatus(String uid);

    List<Long> getLinkMicUserIdsExcludeSelf();

    boolean isLinkMicOn(String uid);

    void toggleCamera(boolean on);

    void endLinkLiveWithPeer(String uid);

    void startLinkLiveWithPeer(String uid);

    void cancelLinkLiveWitchPeer(String uid);

    boolean needShowLinkMicAnother();

    List<ApplyMember> getApplyMembers();

    void removeApplyMember(String uid);

    boolean hasLinkMicUser();

    boolean isEnableMultiLinkMic();

    boolean hasUserInLinkOrInviting();

    void setUuid(String uuid);

    LiveMember getFirstInvitingUser();

    LiveMember getFirstInLinkMicUser();

    void previewMemberItemView(boolean isEnablePreview);

    void stopPreviewMemberItemView();

    ILinkMicClientInterface getLinkMicClientInterface();

    /**
     * Both listener types set here and on the render-view listener are declared in
     * IAnchorStrategy.
     */
    void setAnchorCallback(IAnchorStrategy.IAnchorLinkMicCallback callback);

    void setVideoEncoderBitrate(long bitrate);

    void switchLayout(String layoutName, String position);

    boolean isCameraOpen();

    void setSwitchToFans(boolean fans);

    String getUnSupportNotice(String key);
}
