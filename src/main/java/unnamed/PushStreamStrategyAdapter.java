/*
 * Supplies a do-nothing default for every IPushStreamStrategy method declared here, so a concrete
 * push strategy can extend it and override the calls it handles. Each void method is empty, each
 * boolean query answers false, and each method returning an object or list returns null. No state
 * is kept, so the order of calls makes no difference to these defaults.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.dingtalk.live.ui.anchor2.IPushStreamStrategy;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.ILinkMicClientInterface;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.anchor.IAnchorStrategy;
import com.alibaba.android.mcslive.ILiveSession;
import com.alibaba.android.mcslive.LiveMember;
import com.alibaba.android.mozisdk.utils.Filter;

import java.util.List;

public abstract class PushStreamStrategyAdapter implements IPushStreamStrategy {

    @Override
    public void destroy() {
    }

    @Override
    public void startPush(int type) {

    }

    @Override
    public void stopPush(int type, String reason) {

    }

    @Override
    public void muteSelf(ILiveSession.MuteType type, boolean isMuted) {

    }

    /**
     * Returns null rather than an empty list, with or without a filter, so callers must check for
     * null before iterating unless a subclass supplies a list.
     */
    @Override
    public List<LiveMember> getMembers(Filter<LiveMember> filter) {
        return null;
    }

    @Override
    public List<LiveMember> getMembers() {
        return null;
    }

    @Override
    public void removeMember(String uidStr) {

    }

    @Override
    public void setOnLiveMemberRenderViewChangedListener(IAnchorStrategy.OnLiveMemberRenderViewChangedListener onLiveMemberRenderViewChangedListener) {

    }

    /**
     * Returning false tells callers screencasting is unavailable. Unless a subclass overrides
     * them, startScreencast and handleScreencast below stay no-ops and isScreencasting stays
     * false.
     */
    @Override
    public boolean supportScreencast() {
        return false;
    }

    @Override
    public void startScreencast(Activity from, Intent data) {
    }

    @Override
    public void handleScreencast(Activity from) {
    }

    @Override
    public boolean isScreencasting() {
        return false;
    }

    /**
     * With link-mic reported as unsupported, the status, user-list, apply-member and first-user
     * lookups below return null and the yes/no checks return false. A subclass that returns true
     * here would need to override those too for its answers to agree.
     */
    @Override
    public boolean supportLinkMic() {
        return false;
    }

    @Override
    public LiveMember.AttendState getLinkMicStatus(String uid) {
        return null;
    }

    /**
     * Returns null, not an empty list, so code iterating these user ids needs a null check.
     */
    @Override
    public List<Long> getLinkMicUserIdsExcludeSelf() {
        return null;
    }

    @Override
    public boolean isLinkMicOn(String uid) {
        return false;
    }

    @Override
    public void toggleCamera(boolean on) {

    }

    @Override
    public void endLinkLiveWithPeer(String uid) {

    }

    @Override
    public void startLinkLiveWithPeer(String uid) {

    }

    @Override
    public void cancelLinkLiveWitchPeer(String uid) {

    }

    @Override
    public boolean needShowLinkMicAnother() {
        return false;
    }

    @Override
    public List<ApplyMember> getApplyMembers() {
        return null;
    }

    @Override
    public void removeApplyMember(String uid) {

    }


    @Override
    public boolean hasLinkMicUser() {
        return false;
    }

    @Override
    public boolean isEnableMultiLinkMic() {
        return false;
    }

    @Override
    public boolean hasUserInLinkOrInviting() {
        return false;
    }


    @Override
    public void setUuid(String uuid) {

    }


    @Override
    public LiveMember getFirstInvitingUser() {
        return null;
    }

    @Override
    public LiveMember getFirstInLinkMicUser() {
        return null;
    }

    @Override
    public void previewMemberItemView(boolean isEnablePreview) {

    }

    @Override
    public void stopPreviewMemberItemView() {

    }

    @Override
    public ILinkMicClientInterface getLinkMicClientInterface() {
        return null;
    }

    @Override
    public void setAnchorCallback(IAnchorStrategy.IAnchorLinkMicCallback callback) {

    }

    @Override
    public void setVideoEncoderBitrate(long bitrate) {

    }

    @Override
    public void switchLayout(String layoutName, String position) {

    }

    @Override
    public boolean isCameraOpen() {
        return false;
    }

    @Override
    public void setSwitchToFans(boolean fans) {
    }

    /**
     * Null means no notice text is available for the given key.
     */
    @Override
    public String getUnSupportNotice(String key) {
        return null;
    }
}
