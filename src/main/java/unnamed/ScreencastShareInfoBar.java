/*
 * Drives a bar that says who is sharing a screen and, when the local user is sharing, shows stop
 * and audio-share buttons. Call init first to inflate the views the other methods use. Then call
 * setSession, which registers this object for screencast and audio-share changes and resolves the
 * current sharer. updateMember is the single place that redraws the bar from mSharer, and is
 * reached from refresh, member state changes and screencast callbacks. unregisterObservers removes
 * both observers.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ScreencastService;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.mozisdk.utils.Filter;
import com.alibaba.android.teleconf.mozi.manager.MCSViewState;
import com.alibaba.doraemon.Doraemon;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

/**
 * 屏幕共享提示条（共享状态、共享音频按钮、结束共享按钮）
 */
public final class ScreencastShareInfoBar implements View.OnClickListener, IConfSession.MemberListener, ScreencastService.AudioShareObserver, ScreencastService.ScreencastObserver {
    private static final String TAG = "ScreencastShareInfoBar";

    private FragmentActivity mActivity;

    private IConfSession mSession;
    /**
     * Mirrors whether device audio is being shared. A click sets it optimistically, and the
     * service callbacks correct it.
     */
    private boolean mAudioOpen;
    /**
     * Ensures the audio-button exposure event is tracked at most once per instance.
     */
    private boolean mAudioTip;
    private TextView mAudioBtn;

    // 提示条UI
    private ViewGroup mBar;
    private TextView mInfoTxt;
    private TextView mStopBtn;
    // 当前分享者
    private ConfMember mSharer;

    /**
     * 初始化UI
     * @param activity 页面activity
     */
    public void init(FragmentActivity activity) {
        // A null activity leaves every view field null.
        if (activity == null) {
            return;
        }
        mActivity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        // The bar is inflated without a parent and starts hidden. The caller places it using
        // getShareInfoBar.
        mBar = (ViewGroup) inflater.inflate(TeleConfR.LayoutResources.layout_conf_screencast_share_info, null);
        mBar.setVisibility(View.GONE);
        mInfoTxt = mBar.findViewById(TeleConfR.IdResources.collaborative_share_info);
        mAudioBtn = mBar.findViewById(TeleConfR.IdResources.screencast_audio);
        mStopBtn = mBar.findViewById(TeleConfR.IdResources.stop_share);

        mAudioBtn.setOnClickListener(this);
        mStopBtn.setOnClickListener(this);

        // A remote config switch, defaulting to false, that turns on nickname shortening to
        // MAX_LENGTH.
        mFixNickTooLong = GaeaConfigInterface.getConfigBoolean(GaeaConfigInterface.getInstance(),
                "conf", "fix_share_info_bar_nick_too_long_0707_android",
                false);

    }

    /**
     * 设置绑定信息
     */
    public void setSession(IConfSession session) {
        // Only the first non-null session is kept. Later sessions, even different ones, are
        // ignored.
        if (session == null) {
            return;
        }

        // confSession 只设置一次
        if (mSession == null) {
            mSession = session;
            refreshSharer();
        }
    }

    private void refreshSharer() {
        if (mSession == null) {
            return;
        }

        ConfMember member = null;
        ScreencastService screencastService = mSession.getScreencastService();
        if (screencastService != null) {
            screencastService.addScreencastObserver(this);
            screencastService.addAudioShareObserver(this);
            // If the local user is screencasting, the local user is the sharer. Otherwise the
            // first member passing ConfUtils.isGroupMember is used, and if none passes, the bar is
            // hidden.
            if (screencastService.isScreencasting()) {
                member = mSession.getSelf();
            }
        }
        if (member == null) {
            member = mSession.getMember(new Filter<ConfMember>() {
                @Override
                public boolean filter(ConfMember member) {
                    return ConfUtils.isGroupMember(member);
                }
            });
        }
        // Passing screencastInit as true forces a redraw even when the sharer has not changed.
        updateMember(member, true);
    }

    public void refresh() {
        refreshSharer();
    }

    @Override
    public void onClick(View view) {
        if (view == mAudioBtn) {
            DDLog.d(TAG, "click mAudioBtn mIsAudioOpen:" + mAudioOpen);
            ScreencastService screencastService = mSession.getScreencastService();
            if (screencastService == null) {
                DDLog.error(TAG, "click mAudioBtn screencastService null!");
                return;
            }
            // Turning audio off is immediate: it disables sharing, stores false under
            // "open_audio_share", notifies the user and tracks the event.
            if (mAudioOpen) {
                screencastService.disableAudioShare();
                mAudioOpen = false;
                PreferenceHelper.putBoolean("open_audio_share",
                        false);
                NotifyManager.getInstance().commonStringNotify(
                        view.getResources().getString(TeleConfR.StringIds.dt_conf_sharing_device_audio_off));
                EventTracker2.track("videoconf_screencast_audio_stop");
            } else {
                // The flag flips before the asynchronous result so that updateAudioButton below
                // shows the close label at once. onFail reverts the flag and the label.
                mAudioOpen = true;
                screencastService.enableAudioShare(new DDCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // Only a successful enable stores true under "open_audio_share".
                        mAudioOpen = true;
                        PreferenceHelper.putBoolean("open_audio_share",
                                true);
                        updateAudioButton();
                        NotifyManager.getInstance().commonStringNotify(
                                view.getResources().getString(TeleConfR.StringIds.dt_conf_sharing_device_audio_on));
                        EventTracker2.track("videoconf_screencast_audio_open_success");
                    }

                    @Override
                    public void onFail(ErrorInfo2 errorInfo) {
                        mAudioOpen = false;
                        updateAudioButton();
                        NotifyManager.getInstance().commonStringNotify(
                                view.getResources().getString(TeleConfR.StringIds.dt_conf_sharing_device_audio_fail));
                        EventTracker2.track("videoconf_screencaste_audio_open_fail");
                    }
                });
                EventTracker2.track("videoconf_screencast_audio_open");
            }
            updateAudioButton();
        } else if (view == mStopBtn) {
            DDLog.d(TAG, "click mStopBtn");
            ScreenShareController.stopScreenShare(mActivity, mSession);
        }
    }

    public View getShareInfoBar() {
        return mBar;
    }

    @Override
    public void onMemberAdd(ConfMember member) {
        // nothing
    }

    @Override
    public void onMemberRemove(ConfMember member) {
        // nothing
    }

    /**
     * A group member becomes the sharer. Any other member clears the bar only if it was the
     * current sharer. All other changes are ignored.
     */
    @Override
    public void onMemberStateChange(ConfMember.StateChangeEvent event) {
        if (event == null || event.member == null) {
            return;
        }

        ConfMember member = event.member;
        if (ConfUtils.isGroupMember(member)) {
            updateMember(member, false);
            return;
        }

        if (member.equals(mSharer)) { // 分享者不再分享
            updateMember(null, false);
        }
    }

    private boolean mFixNickTooLong;
    /**
     * Redraws the bar for a sharer, or hides it when member is null. A repeat of the same sharer
     * is skipped unless screencastInit is true, which avoids re-reading audio state and
     * re-tracking.
     */
    private void updateMember(ConfMember member, boolean screencastInit) {
        if (member != null) { // 有人分享
            // 相同的分享不处理
            if (member.equals(mSharer) && !screencastInit) {
                return;
            }
            mSharer = member;

            // The nickname is shortened only when the config switch is on.
            mInfoTxt.setText(getShareText(member, mFixNickTooLong ? MAX_LENGTH : 0));
            mBar.setVisibility(View.VISIBLE);

            // When the feature flag is on, MCSViewState is paused while the bar is shown and
            // resumed when it is hidden.
            if (mLazyFlag.getValue()) {
                setViewStateVisible(true);
            }

            // Only the local sharer gets the stop button. The audio button also needs the service
            // to support audio share, and its label follows isAudioSharing.
            if (member.isSelf()) { // 显示结束按钮
                mStopBtn.setVisibility(View.VISIBLE);
                ScreencastService screencastService = mSession.getScreencastService();
                if (screencastService != null && screencastService.isSupportAudioShare()) {
                    mAudioBtn.setVisibility(View.VISIBLE);
                    mAudioOpen = screencastService.isAudioSharing();
                    updateAudioButton();
                    if (!mAudioTip) {
                        EventTracker2.track("videoconf_screencast_audio_show");
                        mAudioTip = true;
                    }
                } else {
                    mAudioBtn.setVisibility(View.GONE);
                }
            } else { // 隐藏结束按钮
                mStopBtn.setVisibility(View.GONE);
                mAudioBtn.setVisibility(View.GONE);
            }
        } else { // 无人分享
            mBar.setVisibility(View.GONE);
            if (mLazyFlag.getValue()) {
                setViewStateVisible(false);
            }

            mSharer = null;
        }
    }

    // 同步提示条的显示状态到 MCSViewState
    private void setViewStateVisible(boolean bShow) {
        MCSViewState state = MCSViewState.getInstance(mSession);
        if (state != null) {
            state.setPaused(bShow);
        }
    }

    /**
     * The feature flag is evaluated on first use and then reused for this instance's lifetime.
     */
    private Lazy<Boolean> mLazyFlag = LazyUtils.lazy(new Function0<Boolean>() {
        @Override
        public Boolean invoke() {
            return ConferenceFeatureFlags.isShareBarEmbedStrategyHeightFixEnabled();
        }
    });

    private void updateAudioButton() {
        if (mAudioOpen) {
            mAudioBtn.setText(TeleConfR.StringIds.dt_conf_screencast_close_audio);
        } else {
            mAudioBtn.setText(TeleConfR.StringIds.dt_conf_screencast_open_audio);
        }
    }

    public void unregisterObservers() {
        if (mSession != null) {
            ScreencastService screencastService = mSession.getScreencastService();
            if (screencastService != null) {
                screencastService.removeScreencastObserver(this);
                screencastService.removeAudioShareObserver(this);
            }
        }
    }

    /**
     * 获得当前正在进行共享的文字
     * @return 分享提示文字
     */
    private static String getShareText(ConfMember member, int maxLength) {
        // Returns an empty string when there is no application context.
        Context appCtx = Doraemon.getContext();
        if (appCtx == null) {
            return "";
        }

        Resources res = appCtx.getResources();
        String result = ResourceUtils.getString(TeleConfR.StringIds.dt_conf_video_collaborative_start_share);
        // A null member keeps the generic start-share text. The local user is shown with the "me"
        // string, and other members with their nickname.
        if (member != null) {
            String userNick;
            if (member.isSelf()) {
                userNick = res.getString(TeleConfR.StringIds.conf_txt_me_flag);
            } else {
                userNick = member.getAgent().userNick;
                // Empty nicknames and a maxLength of 0 bypass StringUtils.ellipsize.
                if (maxLength > 0 && !TextUtils.isEmpty(userNick)) {
                    userNick = StringUtils.ellipsize(userNick, maxLength);
                }
            }
            result = res.getString(TeleConfR.StringIds.dt_conf_screencast_sharing, userNick);
        }
        return result;
    }

    /**
     * With the config switch on, nicknames are shortened by StringUtils.ellipsize to this length.
     */
    private static final int MAX_LENGTH = 16;

    /**
     * When screencasting starts, the local user becomes the sharer. When it stops, the bar is
     * cleared whoever mSharer was.
     */
    @Override
    public void onScreencastChange(boolean screencasting) {
        if (screencasting) {
            updateMember(mSession.getSelf(), false);
        } else {
            updateMember(null, false);
        }
    }

    /**
     * Keeps the button label in step with audio-share changes made outside this bar.
     */
    @Override
    public void onAudioShareChange(boolean isOpen) {
        mAudioOpen = isOpen;
        updateAudioButton();
    }
}
