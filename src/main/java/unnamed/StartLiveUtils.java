/*
 * Starts a user's live broadcast after a server permission check, and offers to resume or stop a
 * live the user left unfinished. Public entry points run local guards, show a loading indicator
 * and send the permission request. handlePermissionResult attaches the request bundle and, unless
 * it first fetches a cloud encode config, passes the result to checkLivePermissionSuccess. That
 * method shows permission guides, opens the create-live page, opens the anchor screen, or asks
 * before taking over a live running on another device. The two static flags are shared with the
 * unfinished-live action sheet so that the resume dialog and the sheet are not both shown. Stop
 * requests are built from live or play objects, using the user's group nickname, and sent through
 * the RPC facade.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.avbase.widget.ConfirmDialog;
import com.alibaba.android.dingtalk.live.business.LiveSessionManagerV2;
import com.alibaba.android.dingtalk.live.business.holmes.IHolmesWorker;
import com.alibaba.android.dingtalk.live.guide.GuideDialog;
import com.alibaba.android.dingtalk.live.idl.models.CheckLivePermissionReq;
import com.alibaba.android.dingtalk.live.rpc.model.StopLiveReqObject;
import com.alibaba.android.dingtalk.live.rpc.model.calendar.GetStartLiveInfoRspModel;
import com.alibaba.android.dingtalk.live.ui.create.LiveCloudEncodeConfig;
import com.alibaba.android.dingtalk.live.ui.replay.ReplayManager;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;
import com.alibaba.android.dingtalk.livebase.model.LiveSession;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.views.CustomDialogV3;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.FloatWindowObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StartLiveUtils {
    /**
     * Set when the unfinished-live action sheet is shown. While true, showLiveUnfinishedDialog
     * returns without a dialog if its guard switch is on, and the sheet task shows no second
     * sheet.
     */
    static boolean groupUnfinishedDialogShown = false;
    /**
     * Set by showLiveUnfinishedDialog, when its guard switch is on, before its dialog appears. The
     * action-sheet task checks it so that no sheet is shown over that dialog.
     */
    public static boolean restoreDialogShowing = false;

    /**
     * Group entry point: tags the bundle with from=group and passes the group's cid and member ids
     * on, so the permission request carries the cid and finishCallback hears the outcome.
     */
    public static void startGroupLive(final Activity activity, final String conversationId, final ArrayList<String> membersUserId, final Callback<Boolean> finishCallback) {
        final Bundle extension = new Bundle(1);
        extension.putString("from", "group");
        startLiveByCheckPermission(activity, conversationId, membersUserId, null, null, finishCallback, extension);
    }

    /**
     * Entry point with no conversation, members or callback. The caller's bundle is passed on
     * unchanged and may carry ownerOrgId for the permission request.
     */
    public static void startLive(final Activity activity, final Bundle extension) {
        startLiveByCheckPermission(activity, null, null, null, null, null, extension);
    }

    /**
     * Each failing guard returns before loading is shown and without calling finishCallback. An
     * inactive activity is ignored silently, a missing network shows a toast, a busy conversation
     * state is only logged, and disabled anchor live shows an unsupported-device toast.
     */
    public static void startLiveByCheckPermission(final Activity activity, final String conversationId, final ArrayList<String> membersUserId, final String feedId, final String fromSource, final Callback<Boolean> finishCallback, final Bundle bundle) {
        if (!ActivityUtils.isActive(activity)) {
            return;
        }
        if (!ActivityUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(LiveResources.StringResources.dt_lv_live_error_network);
            LiveLogger.log("StartLiveUtils-startLiveByCheckPermission: bad network");
            return;
        }
        if (ConversationUtils2.isBusy("startLiveByCheckPermission")) {
            LiveLogger.log("StartLiveUtils-startLiveByCheckPermission: conflict");
            return;
        }
        if (!LiveGrayUtils.isAnchorLiveEnabled(false)) {
            ToastUtils.show(LiveResources.StringResources.dt_live_device_not_support_mcs_live);
            LiveLogger.log("StartLiveUtils-startLiveByCheckPermission: not visible");
            return;
        }
        SpmTracker.getInstance().ctrlClicked("live_im_start_live_click");
        // The loading shown here is hidden at the start of checkLivePermissionSuccess.
        ActivityProvider.showLoading(activity);
        checkLivePermission(activity, conversationId, membersUserId, feedId, fromSource, finishCallback, bundle);
    }

    /**
     * Returns the play object of the first LIVING float window whose extension parses as JSON. A
     * window whose extension fails to parse is logged and the scan moves on. Returns null for a
     * null conversation, for no windows, or when nothing matches.
     */
    static LivePlayObject getLivingPlayObject(final Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        List<FloatWindowObject> floatWindowList = IMInterface.getInstance().getFloatWindowObjects(conversation);
        if (floatWindowList == null || floatWindowList.isEmpty()) {
            return null;
        }
        for (FloatWindowObject windowObject : floatWindowList) {
            if (windowObject != null && windowObject.extension != null && windowObject.type == FloatWindowObject.FloatWindowType.LIVING.type) {
                try {
                    LivePlayObject livePlayObject = JsonUtils.fromJson(windowObject.extension.toString(), LivePlayObject.class);
                    return livePlayObject;
                } catch (Exception e) {
                    LiveLogger.log(StringConcatUtils.concat(new String[]{"getLiveSessionObject fromJson failed, error=", e.getMessage()}));
                }
            }
        }
        return null;
    }

    /**
     * Asks with no uuid and unify live type 2. CheckPermissionCallback keeps every caller
     * argument, so the answer can be handled with the same activity, ids and bundle.
     */
    static void checkLivePermission(final Activity activity, final String conversationId, final ArrayList<String> membersUserId, final String feedId, final String fromSource, final Callback<Boolean> finishCallback, final Bundle bundle) {
        String uuid = null;
        int unifyLiveType = 2;
        checkLivePermissionRpc(uuid, unifyLiveType, conversationId, bundle, new CheckPermissionCallback(activity, conversationId, membersUserId, feedId, fromSource, finishCallback, bundle));
    }

    /**
     * Builds the permission request from the device model plus optional extras and sends it; the
     * callback receives the server's LivePermissionResult.
     */
    public static void checkLivePermissionRpc(String uuid, int unifyLiveType, String cid, Bundle bundle, Callback<LivePermissionResult> callback) {
        CheckLivePermissionReq request = new CheckLivePermissionReq();
        request.uuid = uuid;
        request.cid = cid;
        request.model = Build.getMODEL();
        request.unifyLiveType = unifyLiveType;
        // System info is attached only when its switch is on; otherwise the field stays unset and
        // is logged as null.
        if (LiveGrayUtils.isMobileSystemInfoEnabled()) {
            request.mobileSystemInfo = ConversationUtils2.getMobileSystemInfo();
        }
        // ownerOrgId is read from the bundle as a string, for example the value
        // StartPlannedLiveCallback stores. It is parsed by NumberUtils.parseLong with 0L as the
        // default argument. A missing or empty value, or a switch that is off, leaves the request
        // field unset.
        if (LiveGrayUtils.isSwitchOrgEnabled() && bundle != null) {
            String orgId = bundle.getString("ownerOrgId");
            if (!TextUtils.isEmpty(orgId)) {
                request.ownerOrgId = NumberUtils.parseLong(orgId, 0L);
            }
        }
        LiveLogger.log("StartLiveUtils-checkLivePermissionRpc: cid = ", cid, "; model = ", Build.getMODEL(), "; unifyLiveType = ", request.unifyLiveType, "; ownerOrgId = ", request.ownerOrgId, "; ", request.mobileSystemInfo != null ? request.mobileSystemInfo.toString() : null);
        LiveRpcFacade.checkLivePermission(request, callback);
    }

    /**
     * Handles a permission answer; result must be non-null because its fields are read directly.
     * Every path hides loading and resets live and replay state, then exactly one of four outcomes
     * runs. When finishCallback is set it gets a single call: onException for guides,
     * onSuccess(null) for the create page or anchor screen, and onSuccess(false) for the
     * other-device prompt.
     */
    static void checkLivePermissionSuccess(Activity activity, LivePermissionResult result, String conversationId, ArrayList<String> membersUserId, String feedId, String fromSource, LiveCloudEncodeConfig cloudEncodeConfig, Callback<Boolean> finishCallback) {
        Context context = activity;
        LiveLogger.log("StartLiveUtils-checkLivePermissionSuccess");
        boolean started = false;
        ActivityProvider.hideLoading(activity);
        // success records whether the original activity is still alive; when it is false,
        // navigation below uses the application context instead.
        boolean success = true;
        if (!ActivityUtils.isActive(activity)) {
            success = false;
            LiveLogger.log("StartLiveUtils-checkLivePermissionSuccess: exception activity");
        }
        // Runs on every path, including the guide path, which starts nothing.
        LiveEnvironment.InstanceHolder.getInstance().setLiveActive(false);
        ReplayManager.InstanceHolder.getInstance().destroy();
        // A non-empty guide list means permission is missing; the user is shown how to get it and
        // no live is started.
        if (result.guideItems != null && !result.guideItems.isEmpty()) {
            List<GuideItem> guideItems = result.guideItems;
            Activity guideActivity = activity;
            boolean guideActive = true;
            // If the original activity is gone, guides use the current foreground activity, and
            // the single-item dialog is built on that context too. If that activity is also
            // inactive, no guide is shown, but the callback is still notified below.
            if (!ActivityUtils.isActive(activity)) {
                guideActivity = ActivityProvider.getCurrentActivity();
                context = guideActivity;
                if (!ActivityUtils.isActive(guideActivity)) {
                    LiveLogger.log("GuideHelper-showGuide: activity inActive");
                    guideActive = false;
                }
            }
            if (guideActive && guideItems != null && !guideItems.isEmpty()) {
                // Several items go into the list GuideDialog; its adapter is refreshed only if it
                // already exists.
                if (guideItems.size() > 1) {
                    LiveLogger.log("GuideHelper.GuideDialog");
                    GuideDialog guideDialog = new GuideDialog(guideActivity);
                    guideDialog.guideItems = guideItems;
                    if (guideDialog.adapter != null) {
                        guideDialog.adapter.notifyDataSetChanged();
                    }
                    guideDialog.show();
                } else if (guideItems.size() == 1) {
                    GuideItem guideItem = guideItems.get(0);
                    if (ActivityUtils.isActive(guideActivity) && guideItem != null) {
                        LiveLogger.log(StringConcatUtils.concat(new String[]{"GuideHelper.showSingleDialog, type=", String.valueOf(guideItem.type)}));
                        // Default negative label; only type 1 replaces it.
                        int laterTextRes = LiveResources.StringResources.dt_lv_do_later;
                        CustomDialogV3 singleDialog = new CustomDialogV3(context);
                        boolean knownType = true;
                        // The type picks the image, title and message: 1 is create or join a team,
                        // with a create-team negative button; 2 is organization certification; 3
                        // is real-name certification. Any other type is logged and no dialog is
                        // shown.
                        switch (guideItem.type) {
                            case 1:
                                laterTextRes = LiveResources.StringResources.dt_mail_create_team;
                                singleDialog.setImageRes(LiveResources.DrawableResources.live_permission_create_team);
                                singleDialog.setTitle(LiveResources.StringResources.dt_lv_create_or_join_team);
                                singleDialog.setMessage(LiveResources.StringResources.dt_lv_create_or_join_team_message);
                                break;
                            case 2:
                                singleDialog.setImageRes(LiveResources.DrawableResources.live_permission_org_certification);
                                singleDialog.setTitle(LiveResources.StringResources.dt_lv_auth_org_to_start);
                                singleDialog.setMessage(LiveResources.StringResources.dt_lv_org_manager_auth_alert_desc);
                                break;
                            case 3:
                                singleDialog.setImageRes(LiveResources.DrawableResources.live_permission_personal_certification);
                                singleDialog.setTitle(LiveResources.StringResources.dt_lv_realname_alert_title);
                                singleDialog.setMessage(LiveResources.StringResources.dt_lv_realname_alert_desc);
                                break;
                            default:
                                LiveLogger.log(StringConcatUtils.concat(new String[]{"showGuide, receive wrong type=", String.valueOf(guideItem.type)}));
                                knownType = false;
                                break;
                        }
                        if (knownType) {
                            singleDialog.setNegativeButton(laterTextRes, new GuideLaterClickListener(singleDialog));
                            singleDialog.setPositiveButton(LiveResources.StringResources.dt_lv_org_manager_auth_alert_confirm, new GuideConfirmClickListener(singleDialog, guideActivity, guideItem));
                            singleDialog.show();
                        }
                    }
                }
            }
            // Reported as a no-permission exception even when no guide could be shown.
            if (finishCallback != null) {
                finishCallback.onException("", ResUtils.getString(LiveResources.StringResources.dt_common_error_no_permission));
            }
            LiveLogger.log("StartLiveUtils-checkLivePermissionSuccess: no permission");
        } else {
            LiveInfoObject liveInfoObject = result.liveInfo;
            // No live info, or no input stream URL, means there is no live to resume. The
            // create-live page opens with a rewriter that carries this conversation id.
            if (liveInfoObject == null || TextUtils.isEmpty(liveInfoObject.inputStreamUrl)) {
                LiveLogger.log("StartLiveUtils-checkLivePermissionSuccess: url is empty, jumpUseActivity = ", success);
                Context currentActivity = activity;
                if (!success) {
                    currentActivity = Doraemon.getContext();
                }
                IntentRewriter rewrite = buildAnchorRewriter(result, liveInfoObject, conversationId, membersUserId, feedId, cloudEncodeConfig, fromSource);
                // The page opens unless the MCS-replaces-RTMP switch is on and the device lacks
                // MCS support. In that case only a toast shows, yet finishCallback still gets
                // onSuccess(null) and started is set.
                if (!LiveGrayUtils.isMcsReplaceRtmpEnabled() || McsSupportChecker.isSupported()) {
                    SpmTracker.getNavigator(currentActivity).to("https://live.example/start.html", new CreateLiveNavCallback(conversationId, currentActivity, rewrite));
                } else {
                    LiveLogger.log("LiveNavigator-nav2CreateLiveActivity: device not support mcs live");
                    ToastUtils.show(LiveResources.StringResources.dt_live_device_not_support_mcs_live);
                }
                if (finishCallback != null) {
                    finishCallback.onSuccess(null);
                }
                started = true;
            } else if (TextUtils.isEmpty(liveInfoObject.deviceId) || TextUtils.equals(WKManager.getDeviceId(activity), liveInfoObject.deviceId)) {
                // canUseMcs is true only when MCS is not degraded, link mic is enabled,
                // linkMicType is 1 and the MCS v7 switch is on. For example, enableLinkMic true
                // with linkMicType 2 opens nav2AnchorActivity.
                boolean canUseMcs;
                if (result != null) {
                    if (result.mcsDegraded) {
                        LiveLogger.log("[mcs] canUseMcs degrade");
                        canUseMcs = false;
                    } else {
                        LiveInfoObject liveInfoObject2 = result.liveInfo;
                        if (liveInfoObject2 == null) {
                            canUseMcs = false;
                        } else if (!liveInfoObject2.enableLinkMic) {
                            LiveLogger.log("[mcs] enableLinkMic = false");
                            canUseMcs = false;
                        } else {
                            canUseMcs = liveInfoObject2.linkMicType == 1 && LiveGrayUtils.isMcsV7Enabled();
                        }
                    }
                } else {
                    canUseMcs = false;
                }
                if (canUseMcs) {
                    LiveLogger.log("StartLiveUtils-checkLivePermissionSuccess: nav2AnchorActivity2");
                    // Unlike the create-page rewriter, both anchor rewriters get a null
                    // conversation id.
                    LiveNavigator.nav2AnchorActivity2(!success ? Doraemon.getContext() : context, null, buildAnchorRewriter(result, liveInfoObject, null, membersUserId, feedId, cloudEncodeConfig, fromSource));
                } else {
                    LiveLogger.log("StartLiveUtils-checkLivePermissionSuccess: nav2AnchorActivity");
                    LiveNavigator.nav2AnchorActivity(!success ? Doraemon.getContext() : context, null, buildAnchorRewriter(result, liveInfoObject, null, membersUserId, feedId, cloudEncodeConfig, fromSource));
                }
                if (finishCallback != null) {
                    finishCallback.onSuccess(null);
                }
                started = true;
            } else {
                // The live runs on another device, so the user is asked before a new live is
                // created. started stays false, so the final check reports onSuccess(false), even
                // when the activity is inactive and no dialog appears.
                LiveLogger.log("StartLiveUtils - checkLivePermissionSuccess showLiveFromOtherDeviceDialog");
                OtherDeviceStartListener startListener = new OtherDeviceStartListener(activity, conversationId, liveInfoObject, membersUserId);
                if (!ActivityUtils.isActive(activity)) {
                    LiveLogger.log("StartLiveUtils-showLiveFromOtherDeviceDialog activity not active");
                } else {
                    ActivityProvider.hideLoading(activity);
                    // The feature switch picks the optimized confirm dialog or the older alert
                    // dialog. Both use the same message, a cancel button with no action, and the
                    // same start listener.
                    if (FeatureSwitch.isEnabled("enable_optimize_dialog_v2_android")) {
                        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
                        builder.optimizedStyle = true;
                        builder.setMessage(LiveResources.StringResources.dt_lv_started_on_other_device_v2).setNegativeButton(LiveResources.StringResources.dt_common_cancel, null)
                                .setPositiveButton(LiveResources.StringResources.dt_live_create_live_v2, startListener).create().show();
                    } else {
                        new DDAppCompatAlertDialog.Builder(activity).setMessage(LiveResources.StringResources.dt_lv_started_on_other_device_v2)
                                .setNegativeButton(LiveResources.StringResources.dt_common_cancel, null)
                                .setPositiveButton(LiveResources.StringResources.dt_live_create_live_v2, startListener).show();
                    }
                }
            }
        }
        // This catches the one path that calls neither onSuccess nor onException, the other-device
        // prompt, so the callback is still called exactly once.
        if (finishCallback != null && !started && (result.guideItems == null || result.guideItems.isEmpty())) {
            finishCallback.onSuccess(started);
        }
    }

    /**
     * Every navigation outcome uses this rewriter type. The parameter order differs from
     * AnchorIntentRewriter's constructor, so keep the mapping aligned when adding fields.
     */
    private static IntentRewriter buildAnchorRewriter(LivePermissionResult result, LiveInfoObject liveInfoObject, String conversationId, ArrayList<String> membersUserId, String feedId, LiveCloudEncodeConfig cloudEncodeConfig, String fromSource) {
        return new AnchorIntentRewriter(conversationId, liveInfoObject, result, feedId, fromSource, membersUserId, cloudEncodeConfig);
    }

    /**
     * Reads the locally saved unfinished live from JSON. Returns null both when nothing is stored
     * and when parsing throws, so callers cannot tell the two apart.
     */
    public static UnfinishedLiveInfo getLocalUnfinishedLive() {
        UnfinishedLiveInfo unfinishedLiveInfo = null;
        String unFinishedLiveInfoStr = PreferenceStore.getString(null, "unfinished_live_info", "");
        if (!TextUtils.isEmpty(unFinishedLiveInfoStr)) {
            try {
                unfinishedLiveInfo = JsonUtils.fromJson(unFinishedLiveInfoStr, UnfinishedLiveInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                LiveLogger.log("StartLiveUtils, getLocalMyUnfinishedLive error: ", e.getMessage());
            }
        }
        return unfinishedLiveInfo;
    }

    /**
     * Sends one stop_live event under live_flow. result holds stopLiveType as a decimal string, so
     * 2 becomes "2"; null ids or messages are stored as null values.
     */
    public static void reportStopLive(int stopLiveType, String errorCode, String errorMsg, String liveUuid, String cid) {
        IHolmesWorker worker = IHolmesWorker.InstanceHolder.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("feed_id", liveUuid);
        params.put("cid", cid);
        params.put("result", String.valueOf(stopLiveType));
        params.put("error_code", errorCode);
        params.put("error_msg", errorMsg);
        worker.onEvent("live_flow", "stop_live", params);
    }

    /**
     * Attaches the bundle to a non-null result so later steps can read it; a null bundle clears
     * any earlier one. With cloud config on, the result and caller arguments go to
     * EncodeConfigCallback and this method returns without calling checkLivePermissionSuccess.
     * Otherwise that method runs at once with no encode config.
     */
    static void handlePermissionResult(Activity activity, String conversationId, ArrayList<String> membersUserId, String feedId, String fromSource, Callback<Boolean> finishCallback, Bundle bundle, LivePermissionResult result) {
        if (result != null) {
            result.bundle = bundle;
        }
        if (LiveGrayUtils.isCloudConfigEnabled()) {
            LiveConfigFetcher.fetch("resolution_list_encode_config_android", "sp_key_live_cloud_config",
                    new EncodeConfigCallback(activity, result, conversationId, membersUserId, feedId, fromSource, finishCallback));
            return;
        }
        checkLivePermissionSuccess(activity, result, conversationId, membersUserId, feedId, fromSource, null, finishCallback);
    }

    /**
     * Builds a stop request from permission-side live info, which must be non-null. The nickname
     * is the user's group nick in cid, left null when none is found.
     */
    static StopLiveReqObject buildStopLiveReq(String cid, LiveInfoObject liveInfoObject) {
        GroupNickObject nickObj = IMEngine.getIMService(GroupNickService.class).getGroupNickSync(cid, UserEngine.getInstance().getUserId(), true);
        String nickname = nickObj != null ? nickObj.getGroupNick() : null;
        StopLiveReqObject stopLiveReqObject = new StopLiveReqObject();
        stopLiveReqObject.cid = cid;
        stopLiveReqObject.liveUuid = liveInfoObject.liveUuid;
        stopLiveReqObject.nickname = nickname;
        stopLiveReqObject.unifyLiveType = liveInfoObject.unifyLiveType;
        stopLiveReqObject.liveFromType = liveInfoObject.liveFromType;
        return stopLiveReqObject;
    }

    /**
     * Convenience overload with no feed, source, callback or bundle.
     */
    static void checkLivePermission(Activity activity, String conversationId, ArrayList<String> membersUserId) {
        checkLivePermission(activity, conversationId, membersUserId, null, null, null, null);
    }

    /**
     * A null request is only logged, and the callback is then never called. Otherwise the callback
     * is wrapped against the activity, and StopLiveResultCallback receives the live uuid and cid
     * alongside it.
     */
    static void stopLive(Activity activity, StopLiveReqObject stopLiveReqObject, Callback<Object> callback) {
        if (stopLiveReqObject == null) {
            LiveLogger.log("StartLiveUtils-stopLive stopLiveReqObject null");
            return;
        }
        String cid = stopLiveReqObject.cid;
        String liveUuid = stopLiveReqObject.liveUuid;
        LiveRpcFacade.stopLive(stopLiveReqObject, CallbackWrapper.wrap(new StopLiveResultCallback(liveUuid, cid, callback), Callback.class, activity));
    }

    /**
     * Shows a non-cancelable prompt to stop or continue the user's unfinished live. Nothing
     * happens for an inactive activity or a null play object.
     */
    static void showLiveUnfinishedDialog(Activity activity, String conversationId, LivePlayObject livePlayObject) {
        if (ActivityUtils.isActive(activity) && livePlayObject != null) {
            // With the guard on, a sheet already shown blocks this dialog, and this dialog flags
            // itself so that the sheet stays hidden. With the guard off, neither flag is read or
            // set here.
            if (LiveGrayUtils.isRestoreDialogGuardEnabled()) {
                if (groupUnfinishedDialogShown) {
                    LiveLogger.log("StartLiveUtils-showLiveUnfinishedDialog: isLiveRestoreDialogShowing=true");
                    return;
                }
                restoreDialogShowing = true;
            }
            if (FeatureSwitch.isEnabled("enable_optimize_dialog_v2_android")) {
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
                builder.optimizedStyle = true;
                ConfirmDialog.Builder confirmBuilder = builder.setMessage(LiveResources.StringResources.dt_live_recover_live_alert_title)
                        .setNegativeButton(LiveResources.StringResources.dt_lv_stop_live, new ConfirmStopLiveListener(activity, conversationId, livePlayObject))
                        .setPositiveButton(LiveResources.StringResources.dt_live_continue_live, new ConfirmContinueLiveListener(activity, conversationId));
                // Neither back presses nor outside taps close it, so the user must pick one of the
                // two buttons.
                confirmBuilder.cancelable = false;
                confirmBuilder.canceledOnTouchOutside = false;
                confirmBuilder.create().show();
                return;
            }
            AlertDialog dialog = new DDAppCompatAlertDialog.Builder(activity).setCancelable(false)
                    .setMessage(LiveResources.StringResources.dt_live_recover_live_alert_title)
                    .setNegativeButton(LiveResources.StringResources.dt_lv_stop_live, new AlertStopLiveListener(activity, conversationId, livePlayObject))
                    .setPositiveButton(LiveResources.StringResources.dt_live_continue_live, new AlertContinueLiveListener(activity, conversationId)).create();
            // Same rule as the optimized dialog: only a button press closes it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Like buildStopLiveReq but built from a play object. The nickname falls back to the user's
     * own nickname when the group nick is missing or empty.
     */
    static StopLiveReqObject buildStopLiveReqForPlay(String cid, LivePlayObject livePlayObject) {
        GroupNickObject nickObj = IMEngine.getIMService(GroupNickService.class).getGroupNickSync(cid, UserEngine.getInstance().getUserId(), true);
        String groupNick;
        if (nickObj != null) {
            groupNick = nickObj.getGroupNick();
        } else {
            groupNick = null;
        }
        String nickname = TextUtils.isEmpty(groupNick) ? UserEngine.getInstance().getNickname() : groupNick;
        StopLiveReqObject stopLiveReqObject = new StopLiveReqObject();
        stopLiveReqObject.cid = cid;
        stopLiveReqObject.liveUuid = livePlayObject.uuid;
        stopLiveReqObject.nickname = nickname;
        stopLiveReqObject.unifyLiveType = livePlayObject.unifyLiveType;
        stopLiveReqObject.liveFromType = livePlayObject.liveFromType;
        return stopLiveReqObject;
    }

    /** With what a planned live needs to start, starts it in its conversation. */
    public static final class StartPlannedLiveCallback implements Callback<GetStartLiveInfoRspModel> {
        final Activity activity;
        final Bundle bundle;

        public StartPlannedLiveCallback(Activity activity, Bundle bundle) {
            this.activity = activity;
            this.bundle = bundle;
        }

        @Override
        public void onSuccess(GetStartLiveInfoRspModel info) {
            String cid = info == null ? null : info.cid;
            if (info != null && info.ownerOrgId != null) {
                bundle.putString("ownerOrgId", String.valueOf(info.ownerOrgId));
            }
            StartLiveUtils.startLiveByCheckPermission(activity, cid, null, null, null, null, bundle);
        }

        @Override
        public void onException(String code, String reason) {
            LiveLogger.log("StartLiveUtils-startUniformLiveByStartLiveInfo: code=", code, "; reason=", reason);
            ToastUtils.show(reason, null, 0);
        }

        @Override
        public void onProgress(GetStartLiveInfoRspModel data, int progress) {
        }
    }

    /** Among a group's live sessions, the user's own started live is offered to continue or stop. */
    public static final class OwnStartedSessionCallback implements Callback<List<LiveSession>> {
        final Activity activity;
        final String cid;

        public OwnStartedSessionCallback(Activity activity, String cid) {
            this.activity = activity;
            this.cid = cid;
        }

        @Override
        public void onSuccess(List<LiveSession> sessions) {
            if (sessions == null) {
                return;
            }
            long me = UserEngine.getInstance().getUid();
            for (LiveSession session : sessions) {
                if (LiveSessionManagerV2.isStarted(session) && session.livePlayObject != null && session.livePlayObject.anchor == me) {
                    StartLiveUtils.showLiveUnfinishedDialog(activity, cid, session.livePlayObject);
                    return;
                }
            }
        }

        @Override
        public void onException(String code, String reason) {
            LiveLogger.log("checkGroupLiveBar: code=", code, "; reason=", reason);
        }

        @Override
        public void onProgress(List<LiveSession> data, int progress) {
        }
    }

    /** A group's live bar showing the user's own live: it is offered to continue or stop. */
    public static final class OwnLiveBarCallback implements Callback<Conversation> {
        final Activity activity;
        final String cid;

        public OwnLiveBarCallback(Activity activity, String cid) {
            this.activity = activity;
            this.cid = cid;
        }

        @Override
        public void onSuccess(Conversation conversation) {
            LivePlayObject playObject = StartLiveUtils.getLivingPlayObject(conversation);
            if (playObject != null && playObject.anchor == UserEngine.getInstance().getUid()) {
                StartLiveUtils.showLiveUnfinishedDialog(activity, cid, playObject);
            }
        }

        @Override
        public void onException(String code, String reason) {
            LiveLogger.log("checkGroupLiveBar: code=", code, "; reason=", reason);
        }

        @Override
        public void onProgress(Conversation data, int progress) {
        }
    }
}
