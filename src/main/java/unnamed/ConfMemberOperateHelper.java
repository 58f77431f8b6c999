/*
 * Builds and shows the action sheet for one conference member. showMemberOptions fetches the
 * member's profile asynchronously, then fills a list of item builders according to three cases:
 * the target is the viewer, the viewer is a host, or neither. The list goes either to a pad dialog
 * or, through showOptionSheet, to a bottom sheet. In both cases an OperateClickListener holding
 * the same list maps each click back to an item id and runs the action. The static trackSource is
 * written here and read by that listener when an item is clicked.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;
import com.alibaba.android.teleconf.mozi.object.McsUserInfo;
import com.alibaba.android.teleconf.mozi.panel.control.MoziVideoConfBottomSheetDialogFragmentContainer;
import com.alibaba.android.teleconf.mozi.v3.dialog.ConfMemberOperatePadDialog;
import com.alibaba.android.teleconf.mozi.v3.dialog.TeleConfBottomSheetItemBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConfMemberOperateHelper {
    /**
     * OperateClickListener uses the same literal in its own log lines.
     */
    private static final String TAG = "ConfMemberOperateDialog";
    /**
     * Overwritten on every showMemberOptions call and read only when an item is clicked, so a
     * later call changes the source reported for a sheet that is already open.
     */
    static String trackSource;

    /**
     * Wraps the source string in default ShowOptions, so the profile and rotate items stay off and
     * no anchor is set.
     */
    public static boolean showMemberOptions(Context context, FragmentManager fragmentManager, IConfSession confSession, ConfMember targetMember, String source) {
        final ShowOptions options = new ShowOptions();
        options.source = source;
        return showMemberOptions(context, fragmentManager, confSession, targetMember, options);
    }

    /**
     * Returns false only when the context, session or member is null. Otherwise it starts the
     * profile fetch and returns true before any sheet exists. showOptions must be non-null because
     * its source is read right away.
     */
    public static boolean showMemberOptions(final Context activityContext, final FragmentManager fragmentMgr, final IConfSession confSession, final ConfMember targetMember, final ShowOptions showOptions) {
        if (activityContext == null || confSession == null || targetMember == null) {
            return false;
        }

        trackSource = showOptions.source;
        // The sheet is built only after the profile arrives; on failure no sheet is shown at all.
        ConfMemberCallbacks.getProfile(targetMember, new DDCallback<McsUserInfo>() {
            @Override
            public void onFail(ErrorInfo2 info) {
                DDLog.c(TAG, StringUtils.join(new String[]{"showMoreOptionDialog getProfile failed: ", info != null ? info.toString() : null}));
            }

            @Override
            public void onSuccess(final McsUserInfo userInfo) {
                if (activityContext !=null && targetMember != null && userInfo != null) {
                    // Skips showing when the fragment manager has already saved its state, since
                    // the fragment library rejects transactions committed after that point.
                    if (fragmentMgr != null && !fragmentMgr.isStateSaved()) {
                        List<DtActionSheetItemBuilder> itemBuilderList = new ArrayList<>();
                        String nick = userInfo.getNick();
                        String sensitiveNick = nick;
                        // With the flag on, the agent's userNick wins when it is non-empty,
                        // otherwise the profile's sensitive nick; with the flag off, the plain
                        // profile nick is used.
                        if (ConferenceFeatureFlags.isNickSensitiveEnabled()) {
                            sensitiveNick = targetMember != null && !TextUtils.isEmpty(targetMember.getAgent().userNick) ? targetMember.getAgent().userNick : userInfo.getSensitiveNick();
                        }

                        // Header row showing the member's name, not clickable
                        DtActionSheetItemBuilder itemBuilder = (new DtActionSheetItemBuilder(activityContext)).setStyle(new ActionSheetHeaderStyle()).setFootnoteText(sensitiveNick).setClickable(false);
                        // A non-empty footnote from MemberFootnoteHelper replaces the nick that
                        // was just set on the header.
                        String footnote = MemberFootnoteHelper.getFootnote(confSession, targetMember);
                        if (!StringUtils.isEmpty(footnote)) {
                            itemBuilder.setFootnoteText(footnote);
                        }

                        // The header is always at index 0, so the sheet has real actions only once
                        // the list holds more than one entry.
                        itemBuilderList.add(itemBuilder);
                        if (showOptions.showRotate) {
                            // OperateClickListener sends id 22 to ContextUtils.openSettingsPage.
                            itemBuilderList.add((new DtActionSheetItemBuilder(activityContext)).setId(22L).setContentText(ResourceIds3.StringIds.dt_conf_mozi_rotate_screen));
                        }

                        // Three branches follow: the target is the viewer, the viewer is a host by
                        // isHost(true), or neither.
                        if (targetMember.isSelf()) {
                            // For the viewer's own row, nothing is shown unless they are Active,
                            // even when the rotate item was already added.
                            if (targetMember.getAttendState() != ConfMember.AttendState.Active) {
                                return;
                            }

                            // Id 1 toggles the viewer's own mute, so the label follows the
                            // session's mic state rather than the member's.
                            itemBuilderList.add((new DtActionSheetItemBuilder(activityContext)).setId(1L).setContentText(confSession.isMicOpen() ? ResourceIds3.StringIds.conf_txt_mute_her : ResourceIds3.StringIds.dt_conf_cancel_mute));
                            if (targetMember.isHost(true) && ConfMemberChecks.canSetSticky(confSession, targetMember)) {
                                itemBuilderList.add(ConfMemberOperateHelper.buildStickyItem(activityContext, targetMember));
                            }

                            if (ConfGrayUtils.isChangeNicknameEnabled(confSession)) {
                                // Passing true leaves out the version footnote that rename items
                                // for other members carry.
                                itemBuilderList.add(ConfMemberOperateHelper.buildChangeNameItem(activityContext, true));
                            }

                            if (targetMember.isHost(true) && ConfMemberChecks.canFocusMember(confSession, targetMember)) {
                                itemBuilderList.add(ConfMemberOperateHelper.buildFocusItem(activityContext, confSession, targetMember));
                            }
                        } else if (confSession.getSelf().isHost(true)) {
                            if (targetMember.getAttendState() == ConfMember.AttendState.Active) {
                                // Id 17 grants this member's speaker request, 18 rejects it and 19
                                // rejects every pending request. They appear only when the gray
                                // key is on and the member is applying.
                                if (confSession != null && confSession.getSessionConfig().getProperty(SessionConfig.GrayKey.APPLAY_SPEAKER_ENABLE) && ConfMemberChecks.isApplyingSpeaker(targetMember)) {
                                    itemBuilderList.add((new DtActionSheetItemBuilder(activityContext)).setId(17L).setContentText(ResourceIds3.StringIds.dt_mozi_cancel_mute));
                                    itemBuilderList.add((new DtActionSheetItemBuilder(activityContext)).setId(18L).setContentText(ResourceIds3.StringIds.dt_conf_host_deny_button_title));
                                    itemBuilderList.add((new DtActionSheetItemBuilder(activityContext)).setId(19L).setContentText(ResourceIds3.StringIds.dt_conf_host_deny_button_all_title));
                                }

                                // Id 3 goes to ConfViewActionHelper.toggleMemberMute, and its
                                // label follows the member's own mic state.
                                itemBuilderList.add((new DtActionSheetItemBuilder(activityContext)).setId(3L).setContentText(targetMember.isMicOpen() ? ResourceIds3.StringIds.conf_txt_mute_her : ResourceIds3.StringIds.dt_mozi_unmute_authorize_action));
                                if (ConfMemberChecks.canSetSticky(confSession, targetMember)) {
                                    itemBuilderList.add(ConfMemberOperateHelper.buildStickyItem(activityContext, targetMember));
                                }

                                if (ConfGrayUtils.isChangeNicknameEnabled(confSession)) {
                                    itemBuilderList.add(ConfMemberOperateHelper.buildChangeNameItem(activityContext, false));
                                }

                                if (ConfMemberChecks.canFocusMember(confSession, targetMember)) {
                                    itemBuilderList.add(ConfMemberOperateHelper.buildFocusItem(activityContext, confSession, targetMember));
                                }

                                // The transfer and cohost items need isHost() with no argument, a
                                // separate check from the isHost(true) that opened this branch.
                                if (confSession.getSelf().isHost() && ConfMemberChecks.canTransferHost(confSession, targetMember)) {
                                    // Restricted members can still get the cohost items but not
                                    // the transfer item (id 4).
                                    if (!ConfMemberChecks.isRestricted(targetMember)) {
                                        itemBuilderList.add((new DtActionSheetItemBuilder(activityContext)).setId(4L).setContentText(ResourceIds3.StringIds.dt_conf_transfer_host));
                                    }

                                    if (confSession.getSessionConfig().getProperty(SessionConfig.GrayKey.SHOW_COHOST_ENTRY)) {
                                        if (SessionGrayFlags.isBizFunctionConfigEnabled(confSession)) {
                                            // With biz-function config on, the cohost item is
                                            // added by a posted Runnable, so it reaches the list
                                            // only when the main thread runs it. The else branch
                                            // adds it at once when the business flag is set.
                                            ThreadUtils.runOnMainThread(new CohostRunnable(confSession, itemBuilderList, targetMember, activityContext));
                                        } else if (confSession.getConfBusinessService().isFunctionEnabled("enable_conf_to_cohost")) {
                                            if (targetMember.isCohost()) {
                                                itemBuilderList.add(ConfMemberOperateHelper.buildRemoveCohostItem(activityContext));
                                            } else {
                                                itemBuilderList.add(ConfMemberOperateHelper.buildSetCohostItem(activityContext));
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Non-active members get the recall item (id 5) unless they are
                                // Inviting while the calling-notice option is on. When recall is
                                // not allowed, the item is grayed and unclickable rather than
                                // removed.
                                if (!SessionGrayFlags.isCallingMembersNoticeOptEnabled(confSession) || targetMember.getAttendState() != ConfMember.AttendState.Inviting) {
                                    DtActionSheetItemBuilder recallItem = ConfMemberOperateHelper.buildRecallItem(activityContext);
                                    if (!ConfMemberChecks.canRecall(confSession, targetMember)) {
                                        recallItem.setClickable(false);
                                        recallItem.setStyle(new GrayTextStyle());
                                    }

                                    itemBuilderList.add(recallItem);
                                }

                                if (ConfMemberChecks.canPstnCall(confSession, targetMember)) {
                                    itemBuilderList.add(ConfMemberOperateHelper.buildPstnCallItem(activityContext));
                                }

                                if (ConfGrayUtils.isChangeNicknameEnabled(confSession)) {
                                    itemBuilderList.add(ConfMemberOperateHelper.buildChangeNameItem(activityContext, false));
                                }
                            }

                            // These items apply to any non-self target once the viewer is a host,
                            // whatever the target's attend state.
                            if (showOptions.showProfile) {
                                itemBuilderList.add(ConfMemberOperateHelper.buildLookProfileItem(activityContext));
                            }

                            if (ConfMemberChecks.isRestricted(targetMember)) {
                                // Id 15 opens a password input whose result is passed to
                                // ConfViewActionHelper.addMemberToConf.
                                itemBuilderList.add((new DtActionSheetItemBuilder(activityContext)).setId(15L).setContentText(ResourceIds3.StringIds.dt_conf_enter_password));
                            }

                            // Remove (id 6) needs the viewer to hold a host role the target lacks,
                            // checked for both the false and true variants of isHost. For example,
                            // a viewer with isHost(true) whose target has isHost(true) false
                            // qualifies.
                            if (confSession.getSelf().isHost(false) && !targetMember.isHost(false) || confSession.getSelf().isHost(true) && !targetMember.isHost(true)) {
                                itemBuilderList.add((new DtActionSheetItemBuilder(activityContext)).setId(6L).setContentText(ResourceIds3.StringIds.conf_txt_delete_member).setStyle(new ActionSheetDangerStyle()));
                            }
                        } else {
                            // Non-host viewers are offered recall only for members who are not
                            // Active, with the same Inviting exception as the host branch.
                            if ((!SessionGrayFlags.isCallingMembersNoticeOptEnabled(confSession) || targetMember.getAttendState() != ConfMember.AttendState.Inviting)
                                    && targetMember.getAttendState() != ConfMember.AttendState.Active) {
                                DtActionSheetItemBuilder recallItem = ConfMemberOperateHelper.buildRecallItem(activityContext);
                                if (!ConfMemberChecks.canRecall(confSession, targetMember)) {
                                    recallItem.setClickable(false);
                                    recallItem.setStyle(new ActionSheetHeaderStyle());
                                }

                                itemBuilderList.add(recallItem);
                            }

                            if (ConfMemberChecks.canPstnCall(confSession, targetMember)) {
                                itemBuilderList.add(ConfMemberOperateHelper.buildPstnCallItem(activityContext));
                            }

                            if (showOptions.showProfile) {
                                itemBuilderList.add(ConfMemberOperateHelper.buildLookProfileItem(activityContext));
                            }
                        }

                        // A list holding only the header shows nothing. Because the listener keeps
                        // this same list, the cancel row appended below can still be found by
                        // index.
                        if (itemBuilderList.size() > 1) {
                            OperateClickListener listener = new OperateClickListener(itemBuilderList, activityContext, confSession, targetMember);
                            // The pad dialog is used when the device-platform check and the pad
                            // action-sheet flag both hold, unless the pad UI optimize flag is on
                            // with no anchor. That path returns without adding a cancel row.
                            if (!ConferenceFeatureFlags.isPadUiOptimizeEnabled() || showOptions.anchor != null) {
                                if (DeviceUtils.isVivoPlatform() && ConferenceFeatureFlags.isPadActionSheetOptimizeEnabled()) {
                                    ConfMemberOperatePadDialog.show(activityContext, itemBuilderList, listener, showOptions.anchor);
                                    return;
                                }
                            }

                            // Id 7 has no case in OperateClickListener, so a click on it falls to
                            // the default branch, which tracks action_cancel and dismisses the
                            // dialog.
                            itemBuilderList.add((new DtActionSheetItemBuilder(activityContext)).setId(7L).setContentText(ResourceIds3.StringIds.cancel));
                            ConfMemberOperateHelper.showOptionSheet(itemBuilderList, activityContext, fragmentMgr, confSession, listener);
                        }
                    }
                }
            }
        });

        return true;
    }

    /**
     * Wraps each action-sheet builder for the bottom sheet, keeping the input order. Only the
     * set-cohost item (id 13) is treated specially.
     */
    static void showOptionSheet(final List<DtActionSheetItemBuilder> itemBuilderList, Context context, FragmentManager fragmentManager, IConfSession confSession, DialogInterface.OnClickListener listener) {
        List<TeleConfBottomSheetItemBuilder> itemBuilders = new ArrayList<>();

        for (DtActionSheetItemBuilder itemBuilder : itemBuilderList) {
            TeleConfBottomSheetItemBuilder builder = new TeleConfBottomSheetItemBuilder(itemBuilder, context);

            // The item is dropped only when biz-function config is on and the function is
            // unavailable; with config off it is always kept.
            if (builder.getId() == 13L) {
                // The set-cohost entry is dropped when the purchased function is not available
                if (SessionGrayFlags.isBizFunctionConfigEnabled(confSession) && !ConfBizUtils.isFunctionAvailable(confSession, ConfBizFunction.Cohost)) {
                    continue;
                }

                // The red dot is hidden whenever the business cohost flag is off. Otherwise it
                // follows the stored preference, which OperateClickListener sets to true after a
                // set-cohost click.
                builder.hideRedDot = !confSession.getConfBusinessService().isFunctionEnabled("enable_conf_to_cohost") ? true : PreferenceHelper.getBoolean("hide_conf_set_cohost_red_dot_tips", false);
                if (SessionGrayFlags.isBizFunctionConfigEnabled(confSession)) {
                    builder.decorText = ConfBizUtils.getDecoratorText(confSession, ConfBizFunction.Cohost);
                }
            }
            itemBuilders.add(builder);
        }

        MoziVideoConfBottomSheetDialogFragmentContainer.showSheet(fragmentManager, itemBuilders, listener);
    }

    /**
     * Always id 21; only items for other members get the version footnote.
     */
    static DtActionSheetItemBuilder buildChangeNameItem(Context context, boolean isSelfMember) {
        DtActionSheetItemBuilder itemBuilder = (new DtActionSheetItemBuilder(context)).setId(21L).setContentText(ResourceIds3.StringIds.dt_conf_change_name);
        if (!isSelfMember) {
            itemBuilder.setFootnoteText(ResourceIds3.StringIds.dt_change_nickname_useful_version);
        }

        return itemBuilder;
    }

    static DtActionSheetItemBuilder buildFocusItem(Context context, IConfSession session, ConfMember targetMember) {
        // Without the cancel-all flag the result is always the focus item (id 2). With the flag, a
        // member watched by all gets the unfocus item (id 20) instead, and a null member gets id
        // 2.
        if (!SessionGrayFlags.isCancelAllSeeHimEnabled(session)) {
            return (new DtActionSheetItemBuilder(context)).setId(2L).setContentText(ResourceIds3.StringIds.dt_conf_all_focus_on_him);
        } else {
            return targetMember != null && targetMember.isAllWatch() ? (new DtActionSheetItemBuilder(context)).setId(20L).setContentText(ResourceIds3.StringIds.dt_conf_cancle_all_focus_on_him) : (new DtActionSheetItemBuilder(context)).setId(2L).setContentText(ResourceIds3.StringIds.dt_conf_all_focus_on_him);
        }
    }

    static DtActionSheetItemBuilder buildStickyItem(Context context, ConfMember targetMember) {
        // Id 8 in both states. The click handler re-reads isSticky and sets the opposite, so the
        // label only describes the expected outcome; the footnote appears only on the set label.
        DtActionSheetItemBuilder itemBuilder = (new DtActionSheetItemBuilder(context)).setId(8L);
        if (MemberRoleUtils.isSticky(targetMember)) {
            itemBuilder.setContentText(ResourceIds3.StringIds.dt_conf_cancel_sticky_member);
        } else {
            itemBuilder.setContentText(ResourceIds3.StringIds.dt_conf_sticky_member);
            itemBuilder.setFootnoteText(ResourceIds3.StringIds.dt_conf_sticky_member_desc);
        }

        return itemBuilder;
    }

    static DtActionSheetItemBuilder buildSetCohostItem(Context context) {
        return (new DtActionSheetItemBuilder(context)).setId(13L).setContentText(ResourceIds3.StringIds.dt_conf_set_cohost);
    }

    static DtActionSheetItemBuilder buildRemoveCohostItem(Context context) {
        return (new DtActionSheetItemBuilder(context)).setId(14L).setContentText(ResourceIds3.StringIds.dt_conf_remove_cohost);
    }

    static DtActionSheetItemBuilder buildRecallItem(Context context) {
        return (new DtActionSheetItemBuilder(context)).setId(5L).setContentText(ResourceIds3.StringIds.and_conf_video_conference_recall_txt);
    }

    static DtActionSheetItemBuilder buildPstnCallItem(Context context) {
        return (new DtActionSheetItemBuilder(context)).setId(12L).setContentText(ResourceIds3.StringIds.and_conf_video_conference_pstn_call_txt);
    }

    static DtActionSheetItemBuilder buildLookProfileItem(Context context) {
        return (new DtActionSheetItemBuilder(context)).setId(11L).setContentText(ResourceIds3.StringIds.dt_conf_alert_look_profile);
    }

    /**
     * Returns null for a null member, and that null is passed as-is to EventTracker2.track;
     * otherwise it returns a one-entry map holding the uid.
     */
    static Map<String, String> buildMemberLogParams(ConfMember targetMember) {
        if (targetMember == null) {
            return null;
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("uid", targetMember.getUid());
            return params;
        }
    }

    /**
     * Fetches the profile first so TransferHostCallback can name the member in a confirmation; the
     * transfer itself happens from that callback.
     */
    public static void transferHost(final Context activityContext, final IConfSession classNameConfSession, final ConfMember targetMember) {
        ConfMemberCallbacks.getProfile(targetMember, new TransferHostCallback(activityContext, classNameConfSession, targetMember));
    }

    /**
     * showProfile adds the profile item (id 11) for non-self targets, showRotate adds the rotate
     * item (id 22), anchor steers the pad-dialog choice, and source becomes trackSource.
     */
    public static final class ShowOptions {
        public boolean showProfile;
        public boolean showRotate;
        public Point anchor;
        public String source;

        public ShowOptions() {
        }
    }
}
