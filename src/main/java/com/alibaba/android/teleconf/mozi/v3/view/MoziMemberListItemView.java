/*
 * Builds the list row for one conference member: avatar, name, status tags, mic indicator, an
 * invite or cancel button and a more button. bind(session, member) is the entry point. It stores
 * both values and moves the permission listener from the old member to the new one. It then starts
 * an asynchronous profile load that ends in setUserInfo, and redraws the tags, the mic state and
 * which buttons are visible. onClick reads the same stored session and member, so a click does
 * nothing until bind has supplied non-null values. inviteState, which bind sets, decides whether
 * the invite button places a call or cancels a pending one.
 */
package com.alibaba.android.teleconf.mozi.v3.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.bean.BeanContext;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.confrpc.RpcHelper;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziCancelInviteModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziUserKeyInfo;
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfAppService;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.fragment.IFragmentProxy;
import com.alibaba.android.teleconf.mozi.object.McsUserInfo;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import unnamed.CallInviter;
import unnamed.CallInviterCallback;
import unnamed.BottomSheetUtils;
import unnamed.ConferenceFeatureFlags;
import unnamed.ConfHelper;
import unnamed.ConfMemberCallbacks;
import unnamed.ConfMemberChecks;
import unnamed.ConfMemberOperateHelper;
import unnamed.ConfUtils;
import unnamed.ConfUtils2;
import unnamed.CallbackUtils2;
import unnamed.DeviceUtils;
import unnamed.ErrorInfo2;
import unnamed.EventTracker2;
import unnamed.LazyUtils;
import unnamed.MemberRoleUtils;
import unnamed.MemberTagHelper;
import unnamed.NotifyManager;
import unnamed.NumberParser;
import unnamed.NumberUtils;
import unnamed.ResourceIds3;
import unnamed.ResourceIds8;
import unnamed.ResourceUtils;
import unnamed.SessionGrayFlags;
import unnamed.StatusInfo;
import unnamed.StringUtils;
import unnamed.TranslatorUtils;
import unnamed.UserInfoLoader;

/**
 * The row listens to its own child views for clicks. It also registers with the bound member for
 * permission changes so the speak-permission tag stays current.
 */
public class MoziMemberListItemView extends FrameLayout implements View.OnClickListener, ConfMember.PermissionChangeListener {
    private AvatarImageView avatarView;

    private TextView nameView;
    private MemberTagHelper tagBinder;
    private TeleConfMicStatusViewV3 micStatusView;
    private View inviteButton;
    private View moreButton;
    private View contentView;

    private IConfSession session;
    private ConfMember member;
    private boolean useSensitiveNick;

    /**
     * 0 means the invite button places a call and 1 means it cancels a pending invite. Only bind
     * changes it, and only when the calling-members notice gray flag is on.
     */
    private int inviteState = 0;
    /**
     * Raw screen coordinates of the last touch-down on the content view, used as the anchor for
     * the member options sheet. It stays at (0,0) when the touch listener in initView is not
     * installed.
     */
    private final Point touchPoint = new Point();

    /**
     * 是否允许修改昵称
     */
    private final Lazy<Boolean> changeNicknameEnabled = LazyUtils.lazy(new Function0<Boolean>() {
        @Override
        public final Boolean invoke() {
            if (session != null) {
                return (Boolean) session.getSessionConfig().getProperty(SessionConfig.GrayKey.CHANGE_NICKNAME_ENABLE);
            }
            return Boolean.FALSE;
        }
    });

    /**
     * Supplies the page spm used for tracking and the host fragment manager. Every click path and
     * inviteUser use it, so set it before the row can be clicked.
     */
    private IFragmentProxy fragmentProxy;

    public void setFragmentProxy(IFragmentProxy proxy){
        this.fragmentProxy = proxy;
    }

    public MoziMemberListItemView(Context context) {
        super(context);
        initView();
    }

    public MoziMemberListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MoziMemberListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Shared by all three constructors. It inflates the row layout and finds the child views. It
     * sets this view as click listener on the content view, the invite button and the avatar.
     */
    private void initView() {
        final int layoutResId = ResourceIds3.LayoutResources.layout_mozi_member_list_item_v2;
        LayoutInflater.from(getContext()).inflate(layoutResId, this);
        avatarView = findViewById(ResourceIds3.IdResources.conf_member_list_item_avatar);

        nameView = findViewById(ResourceIds3.IdResources.conf_member_list_item_name);

        final TagLayout statusList = (TagLayout) findViewById(ResourceIds3.IdResources.conf_member_list_item_status_list);
        tagBinder = new MemberTagHelper(statusList);

        // The list row always uses the slash-style mic icons, whatever the XML attribute says.
        micStatusView = (TeleConfMicStatusViewV3) findViewById(ResourceIds3.IdResources.conf_member_list_item_action_mute);
        micStatusView.setUseSlashIcon(true);
        moreButton = findViewById(ResourceIds3.IdResources.conf_member_list_item_more);

        contentView = findViewById(ResourceIds3.IdResources.lyt_conf_member_list_item_view);
        contentView.setOnClickListener(this);

        // The touch position is recorded only when the device check in DeviceUtils and the pad
        // action-sheet flag both pass.
        if (DeviceUtils.isVivoPlatform() && ConferenceFeatureFlags.isPadActionSheetOptimizeEnabled()){
            contentView.setOnTouchListener(new OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        touchPoint.x = (int) event.getRawX();
                        touchPoint.y = (int) event.getRawY();
                    }
                    // Returning false leaves the event unconsumed, so the content view's click
                    // handling still runs after the position is saved.
                    return false;
                }
            });
        }

        inviteButton = findViewById(ResourceIds3.IdResources.conf_manage_invite);
        inviteButton.setOnClickListener(this);

        avatarView.setOnClickListener(this);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        // Read once at construction, so a flag change takes effect only for rows created
        // afterwards.
        this.useSensitiveNick = ConferenceFeatureFlags.isNickSensitiveOptEnabled();
    }

    /**
     * Copies the fields into locals and returns early while either is null. The clicked view then
     * picks one of three actions: open the profile, invite or cancel, or show the options sheet.
     */
    @Override
    public void onClick(View v) {
        final IConfSession session = this.session;
        if (session == null) {
            return;
        }
        final ConfMember member = this.member;
        if (member == null) {
            return;
        }
        if(v == avatarView){
            EventTracker2.track(fragmentProxy.getSourcePageSpm(), "tapUserAvatar", null);
            // A uid that is not a number is parsed as 0.
            UserInfoLoader.openUserProfile((Activity) getContext(), ConfUtils.getConfId(this.session), NumberParser.parseLong(member.getUid(), 0L));
            return;
        }
        if(v == inviteButton){
            if(SessionGrayFlags.isCallingMembersNoticeOptEnabled(session)){
                // inviteState 1 is set only when canCancelInvite held at the last bind, so this
                // branch withdraws a pending call instead of placing a new one.
                if(inviteState == 1){
                    // Invites to SIP or phone (PSTN) members cannot be withdrawn here, so the user
                    // is told and nothing is sent.
                    if(member == null || member.isSipUser() || this.member.getAgent().isPstnUser()) {
                        NotifyManager.getInstance().commonNotify(ResourceIds3.StringIds.dt_conf_cancel_not_support_phone_sip);
                        return;
                    }
                    EventTracker2.track(fragmentProxy.getSourcePageSpm(),"Inmeeting_menu_bar_paticipants_cancel_call", null);
                    // Cancelling is only sent while the conference is Running.
                    if (session == null || session.getState() != IConfSession.ConfState.Running || member == null) {
                        return;
                    }

                    MoziConfAppService moziConfAppService = BeanContext.getBean2(MoziConfAppService.class);
                    if (moziConfAppService == null) {
                        CallbackUtils2.notifyFail(null, ErrorInfo2.of(new String[]{"no app service"}));
                        return;
                    }

                    // Builds a cancel request for this one member in the current conference, with
                    // a fresh request id. The result goes to a CallInviterCallback.
                    MoziCancelInviteModel cancelInviteModel = new MoziCancelInviteModel();
                    cancelInviteModel.conferenceId = session.getConfId();
                    cancelInviteModel.requestId = RpcHelper.generateRequestIdV3();

                    MoziUserKeyInfo user = new MoziUserKeyInfo();
                    user.userId = member.getUid();

                    cancelInviteModel.userList = new ArrayList<>();
                    cancelInviteModel.userList.add(user);

                    moziConfAppService
                            .cancelInvite(cancelInviteModel,new CallInviterCallback());
                    return;
                }
                inviteUser();
                return;
            }
            // Without the notice flag the button always places a call, whatever inviteState holds.
            inviteUser();
            return;
        }

        if (v == contentView) {
            // With the notice flag on, only users who can manage members get the options sheet.
            // Other users' taps do nothing.
            if(SessionGrayFlags.isCallingMembersNoticeOptEnabled(session)){
                if(!ConfMemberChecks.canManageMembers(this.session)){
                    return;
                }
            }
            EventTracker2.track(fragmentProxy.getSourcePageSpm(),"tapUser", null);
            Context context = getContext();
            FragmentManager hostFragmentManager = fragmentProxy.getHostFragmentManager();
            ConfMemberOperateHelper.ShowOptions options = new ConfMemberOperateHelper.ShowOptions();
            options.source = fragmentProxy.getSourcePageSpm();
            options.showProfile = true;
            // On devices without the touch listener this anchor is (0,0).
            options.anchor = touchPoint;
            ConfMemberOperateHelper.showMemberOptions(
                    context,
                    hostFragmentManager,
                    this.session,
                    this.member,
                    options);
        }
    }

    /**
     * Starts the call and shows the "calling" notice at once, without waiting for the invite
     * result.
     */
    private void inviteUser(){
        //邀请入会
        EventTracker2.track(fragmentProxy.getSourcePageSpm(),"inviteUser", null);
        CallInviter.invite(session,member);
        String calling = getResources().getString(ResourceIds3.StringIds.conf_txt_status_calling);
        NotifyManager.getInstance().commonStringNotify(calling);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (member != null && session != null && session.getSessionConfig().getProperty(SessionConfig.GrayKey.APPLAY_SPEAKER_ENABLE)) {
            member.addPermissionListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (member != null && session != null && session.getSessionConfig().getProperty(SessionConfig.GrayKey.APPLAY_SPEAKER_ENABLE)) {
            member.removePermissionListener(this);
        }
    }

    /**
     * Rows are reused for different members, so the listener must move along with the member.
     * Removal is guarded by getWindowToken: a listener was only added while the row was attached,
     * so only then is one removed. If the gray key changes between the add and the remove, they
     * can fall out of step.
     */
    public final void bind(IConfSession session, ConfMember member) {
        if (getWindowToken() != null && this.member != null && this.session != null && this.session.getSessionConfig().getProperty(SessionConfig.GrayKey.APPLAY_SPEAKER_ENABLE)) {
            this.member.removePermissionListener(this);
        }
        this.session = session;
        this.member = member;
        if (getWindowToken() != null && member != null && session != null && session.getSessionConfig().getProperty(SessionConfig.GrayKey.APPLAY_SPEAKER_ENABLE)) {
            member.addPermissionListener(this);
        }
        // The tag helper's fields are updated before the null check, so a null member still clears
        // the helper's session and member references.
        tagBinder.session = session;
        tagBinder.highlighted = SessionGrayFlags.isCancelAllSeeHimEnabled(session);
        tagBinder.currentMember = member;
        if (member == null) {
            return;
        }

        // The callback may arrive after this row has been rebound to another member. setUserInfo
        // compares uids and drops such stale results.
        ConfMemberCallbacks.loadUserInfo(member, new DDCallback<McsUserInfo>() {
            @Override
            public final void onSuccess(McsUserInfo mcsUserInfo) {
                setUserInfo(mcsUserInfo);
            }

            @Override
            public final void onFail(ErrorInfo2 errorInfo) {
                DDLog.logError("MoziMemberListItemView", StringUtils.concat(new String[]{"updateUi getProfile failed: ", ErrorInfo2.describe(errorInfo)}));
            }
        });

        // Tags 0 to 2 are host, co-host and translator. Tag 3 marks a member who is not Active.
        // Tags 4 to 8 can only be on for an Active member.
        tagBinder.setTag(0, tagBinder.currentMember.isHost(false));
        tagBinder.setTag(1, tagBinder.currentMember.isCohost());
        tagBinder.setTag(2, TranslatorUtils.isTranslatorMember(tagBinder.session, tagBinder.currentMember));
        tagBinder.setTag(3, tagBinder.currentMember.getAttendState() != ConfMember.AttendState.Active);
        final boolean connected = tagBinder.currentMember.getAttendState() == ConfMember.AttendState.Active;
        tagBinder.setTag(4, connected && ConfMemberChecks.shouldShowMemberTag(tagBinder.currentMember));
        // Tag 5 is on when the member publishes a screen. When highlighting is enabled, it is also
        // on when the member is focused in the session.
        tagBinder.setTag(5, connected && (ConfUtils2.isScreenPublished(tagBinder.currentMember)
                || (tagBinder.highlighted && ConfHelper.isFocused(tagBinder.currentMember, tagBinder.session))));
        tagBinder.setTag(6, connected && ConfMemberChecks.hasSpeakPermission(tagBinder.session, tagBinder.currentMember));
        tagBinder.setTag(7, connected && MemberRoleUtils.hasSpecialRole(tagBinder.currentMember));
        // Tag 8, the all-watch mark, is written only when highlighting is enabled.
        if (tagBinder.highlighted) {
            tagBinder.setTag(8, connected && tagBinder.currentMember.isAllWatch());
        }

        // The mic indicator is hidden for members who are not Active, such as invited or departed
        // ones.
        if (this.member.getAttendState() == ConfMember.AttendState.Active) {
            this.micStatusView.setVisibility(View.VISIBLE);
            TeleConfMicStatusViewV3 micStatusView = this.micStatusView;
            // Large conferences never animate, which matches TeleConfMicStatusViewV3 not creating
            // a Lottie view for them.
            boolean useLottie = !this.session.isLargeConf();
            if (member != null) {
                if (member.isMicOpen() && member.isSpeaking()) {
                    // The animation is used only when all four hold: the member is speaking with
                    // the mic open, the conference is not large, the Lottie view exists and the
                    // API level is at least Jelly Bean. Otherwise a static green icon stands in.
                    if (useLottie && micStatusView.lottieView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        micStatusView.lottieView.setVisibility(View.VISIBLE);
                        micStatusView.slashIconView.setVisibility(View.GONE);
                        if (!micStatusView.lottieView.isAnimating()) {
                            micStatusView.lottieView.playAnimation();
                        }
                    } else {
                        if (micStatusView.lottieView != null) {
                            micStatusView.lottieView.setVisibility(View.GONE);
                        }
                        micStatusView.slashIconView.setVisibility(View.VISIBLE);
                        micStatusView.slashIconView.setText(member.isMicOpen()
                                ? ResourceIds8.IconResources.icon_mute_fill : ResourceIds8.IconResources.icon_muteoff_fill);
                        micStatusView.slashIconView.hideSlash();
                        micStatusView.slashIconView.setTextColor(ResourceUtils.getColor(ResourceIds8.ColorResources.ui_common_green1_color));
                    }
                } else {
                    if (micStatusView.lottieView != null) {
                        micStatusView.lottieView.setVisibility(View.GONE);
                        if (micStatusView.lottieView.isAnimating()) {
                            micStatusView.lottieView.cancelAnimation();
                        }
                    }

                    micStatusView.slashIconView.setVisibility(View.VISIBLE);

                    if (member.isMicOpen()) {
                        if (micStatusView.useSlashIcon) {
                            micStatusView.slashIconView.setText(ResourceIds8.IconResources.TL_mic__24);
                            micStatusView.slashIconView.hideSlash();
                        } else {
                            micStatusView.slashIconView.setText(ResourceIds8.IconResources.icon_unmute_line);
                        }
                        micStatusView.slashIconView.setTextColor(micStatusView.micOnColor);
                    } else {
                        if (micStatusView.useSlashIcon) {
                            micStatusView.slashIconView.setText(ResourceIds8.IconResources.TL_mic2__off_24);
                            micStatusView.slashIconView.showSlash();
                        } else {
                            micStatusView.slashIconView.setText(ResourceIds8.IconResources.icon_mute_line);
                        }
                        micStatusView.slashIconView.setTextColor(micStatusView.micOffColor);
                    }
                }
            }
        } else {
            this.micStatusView.setVisibility(View.GONE);
        }

        // Without this flag the invite button is governed only by ConfMemberChecks.canInvite, and
        // the more button is left as it is.
        boolean isOpt = SessionGrayFlags.isCallingMembersNoticeOptEnabled(this.session);

        // The bound member's own row never shows an invite button.
        if(!this.member.isSelf()){
            if (isOpt){
                if (!ConfMemberChecks.canManageMembers(this.session)){
                    inviteButton.setVisibility(View.GONE);
                }
                else {
                    // For example, a member whose state is Inviting, called by the current user,
                    // while the session is not in the Calling state: the button reads cancel and
                    // inviteState becomes 1. Otherwise it reads make call, inviteState becomes 0,
                    // and canInvite decides whether it is visible.
                    if (canCancelInvite(session, member)){
                        if (inviteButton instanceof TextView){
                            ((TextView)inviteButton).setText(ResourceIds3.StringIds.dt_conf_collect_info_confirm_cancel);
                        }
                        inviteButton.setVisibility(View.VISIBLE);
                        inviteState = 1;
                    }
                    else {
                        if (inviteButton instanceof TextView){
                            ((TextView)inviteButton).setText(ResourceIds3.StringIds.dt_conf_callselect_btn_make_call);
                        }
                        inviteState = 0;
                        updateInviteButton();
                    }
                }
            }
            else {
                updateInviteButton();
            }
        }
        else {
            inviteButton.setVisibility(View.GONE);
        }

        if(isOpt){
            BottomSheetUtils.setVisible(moreButton,ConfMemberChecks.canManageMembers(this.session));
        }

    }

    /**
     * Called from the profile load started in bind. It builds the name and avatar from the loaded
     * profile and the member's agent data.
     */
    final void setUserInfo(McsUserInfo mcsUserInfo) {
        if (mcsUserInfo == null || member == null) {
            return;
        }
        // Drops results for a uid other than the currently bound member. This matters because rows
        // are recycled.
        if (!mcsUserInfo.isEqual(member.getUid())) {
            return;
        }

        String name;

        // With the sensitive-nick option, the agent's userNick wins when it is not empty;
        // otherwise the profile's sensitive nick is used. Without it, the plain profile nick is
        // used.
        if(useSensitiveNick){
            if(!TextUtils.isEmpty(member.getAgent().userNick)){
                name = member.getAgent().userNick;
            }
            else {
                name = mcsUserInfo.getSensitiveNick();
            }
        }
        else {
            name = mcsUserInfo.getNick();
        }

        // Meeting-room members get a fixed avatar key instead of the profile avatar.
        if (ConfMemberChecks.isMeetingRoomMember(member)) {
            // 会议室参会人使用固定头像，名称为空时显示会议室名称
            avatarView.showAvatar(mcsUserInfo.getNick(), "@lALPDgQ9zdv_92BYWA");
            if(!member.isSelf() && StringUtils.isEmpty(name)){
                name = getContext().getString(ResourceIds3.StringIds.dt_conf_mcu_meeting_place);
            }
        } else {
            if(useSensitiveNick){
                avatarView.showAvatar(name, mcsUserInfo.getAvatar());
            }
            else {
                avatarView.showAvatar(mcsUserInfo.getNick(), mcsUserInfo.getAvatar());
            }
        }
        final boolean nickChangeEnabled = NumberUtils.isTrue(changeNicknameEnabled.getValue());
        // For the user's own row the name becomes "N(me)" when nicknames may be changed. Otherwise
        // it is just the "me" string, and the nick is dropped.
        if (member.isSelf()) {
            if (nickChangeEnabled) {
                name = StringUtils.concat(name,"(", getResources().getString(ResourceIds3.StringIds.conf_txt_me_flag), ")");
            } else {
                name = getResources().getString(ResourceIds3.StringIds.conf_txt_me_flag);
            }
        } else if (nickChangeEnabled && ConfUtils.isSelfHost(session, true)) {
            // host角色并且是可修改昵称的企业，才需要显示原始昵称
            String originName = member.getAgent().originNick;

            // A renamed member shows both names. For example, name "B" with originNick "A" becomes
            // "B(A)". If originNick is empty or already equals the name, it is left out.
            boolean localChangeNickname = !TextUtils.isEmpty(originName) && !TextUtils.equals(name, originName);

            if (localChangeNickname) {
                name = StringUtils.concat(name,"(", originName, ")");
            }
        }

        //设置昵称
        nameView.setText(name);
    }



    /**
     * Shows the invite button exactly when ConfMemberChecks.canInvite allows inviting this member.
     */
    private void updateInviteButton() {
        BottomSheetUtils.setVisible(inviteButton,ConfMemberChecks.canInvite(session,member));
    }

    /**
     * Cancelling needs all of these: both values are non-null, the session is not in the Calling
     * state, the member is still Inviting, and the current user is host or was the one who placed
     * the call.
     */
    private boolean canCancelInvite(IConfSession session, ConfMember member){
        return session != null && member != null && session.getState() != IConfSession.ConfState.Calling
                       && member.getAttendState() == ConfMember.AttendState.Inviting &&
                       (ConfUtils2.isHostOf(session, false) || session.getSelf().getUid().equals(member.getCallerUserId()));
    }

    @Override
    public void onPermissionChange(String permission, StatusInfo status, StatusInfo oldStatus) {
        tagBinder.setTag(6, ConfMemberChecks.hasSpeakPermission(session, member));
    }


}
