/*
 * Dispatches clicks in a member action sheet. The clicked position picks an item builder from the
 * list given at construction, and that item's id chooses the action on the target member. Most
 * branches first report an event to EventTracker2 with ConfMemberOperateHelper.trackSource and the
 * member's uid, then call a conference service or helper with a result callback. The password and
 * rename ids open further dialogs whose callbacks finish the work. Ids without a case, including
 * the cancel row, dismiss the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;
import com.alibaba.android.dingtalkui.dialog.DtInputDialogFragment;
import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ConfNickLockService;
import com.alibaba.android.mozisdk.conf.service.ControlService;
import com.alibaba.android.mozisdk.conf.service.PermissionService;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class OperateClickListener implements DialogInterface.OnClickListener {
    /**
     * The same list instance the sheet was built from; its positions must line up with the sheet's
     * rows.
     */
    final List itemBuilderList;
    final Context activityContext;
    final IConfSession confSession;
    final ConfMember targetMember;

    OperateClickListener(List itemBuilderList, Context activityContext, IConfSession confSession, ConfMember targetMember) {
        this.itemBuilderList = itemBuilderList;
        this.activityContext = activityContext;
        this.confSession = confSession;
        this.targetMember = targetMember;
    }

    public void onClick(DialogInterface dialog, int which) {
        // `which` is used directly as a list index, so a position outside the list throws rather
        // than yielding null.
        DtActionSheetItemBuilder itemBuilder = (DtActionSheetItemBuilder)this.itemBuilderList.get(which);
        if (itemBuilder == null) {
            return;
        }

        // Every branch, even those that never touch ControlService and the default dismiss, is
        // skipped when the session exposes no ControlService.
        ControlService controllService = confSession.getAPI(ControlService.class);
        if (controllService == null) {
            return;
        }

        // Ids are the long values set by the item builders, narrowed to int for the switch.
        switch((int)itemBuilder.getId()) {
            case 1:
                EventTracker2.track(ConfMemberOperateHelper.trackSource, "control_mic", ConfMemberOperateHelper.buildMemberLogParams(targetMember));
                // Toggles the viewer's own microphone, whichever member the sheet was opened for.
                ConfViewActionHelper.toggleSelfMute(confSession);
                return;
            case 2:
                EventTracker2.track(ConfMemberOperateHelper.trackSource, "focus_member", ConfMemberOperateHelper.buildMemberLogParams(targetMember));
                // FocusCallback shows failures to the user; success is silent.
                controllService.focus(targetMember.getAgent(), new FocusCallback());
                return;
            case 3:
                EventTracker2.track(ConfMemberOperateHelper.trackSource, "mute_member", ConfMemberOperateHelper.buildMemberLogParams(targetMember));
                ConfViewActionHelper.toggleMemberMute(confSession, targetMember);
                return;
            case 4:
                EventTracker2.track(ConfMemberOperateHelper.trackSource, "set_host", ConfMemberOperateHelper.buildMemberLogParams(targetMember));
                // Does not transfer directly: a profile fetch and a confirmation dialog come
                // first.
                ConfMemberOperateHelper.transferHost(activityContext, confSession, targetMember);
                return;
            case 5:
                EventTracker2.track(ConfMemberOperateHelper.trackSource, "recall_member", ConfMemberOperateHelper.buildMemberLogParams(targetMember));
                CallInviter.recallMember(confSession, targetMember);
                return;
            case 6:
                EventTracker2.track(ConfMemberOperateHelper.trackSource, "remove_member", ConfMemberOperateHelper.buildMemberLogParams(targetMember));
                ConfViewActionHelper.kickoutMember(activityContext, confSession, targetMember);
                return;
            case 8:
                EventTracker2.track(ConfMemberOperateHelper.trackSource, "sticky_member", ConfMemberOperateHelper.buildMemberLogParams(targetMember));
                // Sets the opposite of the member's sticky state as read at click time, not as it
                // was when the sheet was built.
                ConfViewActionHelper.setMemberSticky(confSession, targetMember, !MemberRoleUtils.isSticky(targetMember));
                return;
            case 10:
                // Flips the local camera and names Self as the cause.
                confSession.toggleCamera(!confSession.isCameraOpen(), ConfMember.StateCause.Self);
                return;
            case 11:
                // Requires activityContext to be an Activity. The uid is parsed with 0 as the
                // default passed to NumberParser.parseLong.
                UserInfoLoader.openProfile((Activity)activityContext, ConfUtils.getConfId(confSession), NumberParser.parseLong(targetMember.getUid(), 0L));
                return;
            case 12:
                EventTracker2.track(ConfMemberOperateHelper.trackSource, "callTeleNumber", ConfMemberOperateHelper.buildMemberLogParams(targetMember));
                // Invites the member by phone using their uid and agent nick, with an empty second
                // field and no callback.
                controllService.pstnInvite(new PstnInviteRequest(new PstnUserInfo(targetMember.getUid(), "", targetMember.getAgent().userNick)), null);
                return;
            case 13:
                EventTracker2.track(ConfMemberOperateHelper.trackSource, "set_cohost", ConfMemberOperateHelper.buildMemberLogParams(targetMember));
                // With biz-function config on, the upgrade alert replaces the action when the
                // function is disabled or the cohost count has reached a positive limit. For
                // example, limit 2 with 2 members passing CohostFilter shows the alert, while a
                // limit of 0 or less never blocks.
                boolean showUpgradePrivilege = false;
                if (SessionGrayFlags.isBizFunctionConfigEnabled(confSession)) {
                    if (!ConfBizUtils.isFunctionEnabled(confSession, ConfBizFunction.Cohost)) {
                        Logger3.log("ConfMemberOperateDialog", "request privilege upgrade dialog cause=function disabled");
                        showUpgradePrivilege = true;
                    } else {
                        boolean exceedLimit = false;
                        if (confSession != null) {
                            int limit = ConfBizUtils.getFunctionLimit(confSession, ConfBizFunction.Cohost);
                            Logger3.log("ConfUtils", "cohost limit=" + limit);
                            if (limit > 0 && confSession.getSessionMembers().filter(new CohostFilter()).size() >= limit) {
                                exceedLimit = true;
                            }
                        }

                        if (exceedLimit) {
                            Logger3.log("ConfMemberOperateDialog", "request privilege upgrade dialog cause=exceed limit");
                            showUpgradePrivilege = true;
                        }
                    }

                    if (showUpgradePrivilege) {
                        ConfBizUtils.showFunctionAlert(confSession, activityContext, ConfBizFunction.Cohost);
                        return;
                    }
                }

                if (confSession != null && targetMember != null) {
                    confSession.getAPI(ControlService.class).setCohost(targetMember.getAgent(), new SetCohostCallback(targetMember));
                }

                // Recorded after every click that is not turned into the upgrade alert;
                // showOptionSheet then hides the red dot on later sheets.
                PreferenceHelper.setBoolean("hide_conf_set_cohost_red_dot_tips", true);
                return;
            case 14:
                // Removal reports the same set_cohost event name as setting.
                EventTracker2.track(ConfMemberOperateHelper.trackSource, "set_cohost", ConfMemberOperateHelper.buildMemberLogParams(targetMember));
                if (confSession != null && targetMember != null) {
                    confSession.getAPI(ControlService.class).removeCohost(targetMember.getAgent(), new RemoveCohostCallback(targetMember));
                }

                return;
            case 15:
                // The conference id is read now so the password callback can add the member to it
                // later. The dialog appears only for a live FragmentActivity.
                String confId = confSession.getConfId();
                if (activityContext instanceof FragmentActivity && ActivityUtils.isActivityAlive((Activity)activityContext)) {
                    FragmentActivity activity = (FragmentActivity)activityContext;
                    SipPasswordDialogBuilder passwordDialog = new SipPasswordDialogBuilder(activityContext, activity.getSupportFragmentManager());
                    ((DtInputDialogFragment.Builder)passwordDialog.setTitle(activityContext.getString(ResourceIds3.StringIds.dt_conf_enter_password)).setPositiveButton(activityContext.getString(ResourceIds3.StringIds.dt_conf_confirm), null).setNegativeButton(activityContext.getString(ResourceIds3.StringIds.login_cancel), null)).setResultCallback(new PasswordResultCallback(confId, targetMember));
                    passwordDialog.show();
                }

                return;
            case 16:
                // Same call the password dialog makes, but with an empty first argument instead of
                // typed input.
                ConfViewActionHelper.addMemberToConf("", confSession.getConfId(), targetMember);
                return;
            case 17:
                if (confSession != null && targetMember != null) {
                    // Grants this member's speaker request using the label and detail stored on
                    // that permission. Nothing happens when the member has no such permission
                    // info.
                    StatusInfo permissionInfo = targetMember.getPermissionInfo("dingtalk_speaker_permission");
                    if (permissionInfo != null) {
                        PermissionService permissionService = confSession.getAPI(PermissionService.class);
                        List users = Collections.singletonList(targetMember.getAgent());
                        List titles = Collections.singletonList(permissionInfo.label);
                        List details = Collections.singletonList(permissionInfo.detail);
                        permissionService.invitePermission(users, titles, details, new AgreeApplySpeakCallback());
                    }

                    return;
                }

                DDLog.d("ViewActionHelper", "[agreeApplySpeak] failed: null");
                return;
            case 18:
                if (confSession != null && targetMember != null) {
                    // Rejects only this member's request, with the same one-element label and
                    // detail lists as the grant case.
                    StatusInfo permissionInfo = targetMember.getPermissionInfo("dingtalk_speaker_permission");
                    if (permissionInfo != null) {
                        PermissionService permissionService = confSession.getAPI(PermissionService.class);
                        List users = Collections.singletonList(targetMember.getAgent());
                        List titles = Collections.singletonList(permissionInfo.label);
                        List details = Collections.singletonList(permissionInfo.detail);
                        permissionService.rejectRequestPermission(users, titles, details, new RejectApplySpeakCallback());
                    }

                    return;
                }

                DDLog.d("ViewActionHelper", "[rejectApplySpeak] failed: null");
                return;
            case 19:
                if (confSession == null) {
                    DDLog.d("ViewActionHelper", "[rejectAllApplys] failed: null");
                    return;
                }

                DDLog.d("ViewActionHelper", "[rejectAllApplys]");
                // Rejects every member holding the speaker permission in one call. Members without
                // permission info are skipped so agents and details stay the same length, and the
                // titles list holds the permission key rather than labels.
                List members = ConfMemberChecks.getMembersWithPermission(confSession, "dingtalk_speaker_permission");
                if (members != null && members.size() > 0) {
                    List agents = new ArrayList();
                    List details = new ArrayList();

                    for(int i = 0; i < members.size(); ++i) {
                        ConfMember member = (ConfMember)members.get(i);
                        StatusInfo permissionInfo = member.getPermissionInfo("dingtalk_speaker_permission");
                        if (permissionInfo != null && member != null) {
                            agents.add(member.getAgent());
                            details.add(permissionInfo.detail);
                        }
                    }

                    PermissionService permissionService = confSession.getAPI(PermissionService.class);
                    List perms = Collections.singletonList("dingtalk_speaker_permission");
                    permissionService.rejectRequestPermission(agents, perms, details, new RejectAllApplysCallback());
                }
                return;
            case 20:
                EventTracker2.track(ConfMemberOperateHelper.trackSource, "un_focus_member", ConfMemberOperateHelper.buildMemberLogParams(targetMember));
                // Cancels the current focus; UnFocusCallback shows any error.
                controllService.unFocus(new UnFocusCallback());
                return;
            case 21:
                if (confSession == null) {
                    DDLog.a("ConfMemberOperateDialog", "showChangeNicknameDialog failed, confSession is null");
                    return;
                }

                // Non-hosts are stopped here while nicknames are locked; NicknameChangeCallback
                // repeats the same check when the name is submitted.
                if (!ConfUtils.isSelfHost(confSession, true)) {
                    ConfNickLockService nickLockService = confSession.getAPI(ConfNickLockService.class);
                    if (nickLockService != null && nickLockService.getNickLockStatus() == ConfInfo.NickLockStatus.LOCK) {
                        DDLog.a("ConfMemberOperateDialog", "showChangeNicknameDialog failed, nickLockStatus is LOCK");
                        NotifyManager.getInstance().commonNotify(ResourceIds3.StringIds.dt_host_disallow_change_nickname);
                        return;
                    }
                }

                if (activityContext instanceof FragmentActivity && ActivityUtils.isActivityAlive((Activity)activityContext)) {
                    FragmentActivity fragmentActivity = (FragmentActivity)activityContext;
                    ChangeNicknameDialogBuilder nicknameDialog = new ChangeNicknameDialogBuilder(activityContext, fragmentActivity.getSupportFragmentManager());
                    // The input starts with the member's current agent nick.
                    nicknameDialog.setTitle(ResourceIds3.StringIds.dt_conf_change_nick_name).setPositiveButton(activityContext.getString(ResourceIds3.StringIds.dt_conf_confirm), null).setNegativeButton(activityContext.getString(ResourceIds3.StringIds.login_cancel), null).setInitialText(targetMember.getAgent().userNick).setResultCallback(new NicknameChangeCallback(confSession, targetMember));
                    nicknameDialog.show();
                }

                return;
            case 22:
                // Id 22 comes from the rotate item.
                ContextUtils.openSettingsPage(activityContext);
                return;
            default:
                // Reached by the cancel row (id 7) and by any id without a case; only this branch
                // dismisses the dialog itself.
                EventTracker2.track(ConfMemberOperateHelper.trackSource, "action_cancel", null);
                dialog.dismiss();
        }
    }
}
