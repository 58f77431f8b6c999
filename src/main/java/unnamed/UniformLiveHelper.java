/*
 * Wraps the RPC calls an anchor needs for a unified live: creating, publishing and sharing it to
 * group conversations. createUniformLive picks either a combined live-and-room creation or a plain
 * live creation. Both build their request through buildCreateLiveReq and on success go through
 * applyCreateLiveResult, which copies the server answer into the LiveInfoObject before reporting
 * to the caller. shareGroupLive2 first asks which cids already hold the live, then shares the rest
 * in batches through shareGroupLiveByBatch, and showShareGroupFailedDialog names any cids that
 * failed.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.avbase.widget.ConfirmDialog;
import com.alibaba.android.dingtalk.live.idl.client.OnePunchLiveService;
import com.alibaba.android.dingtalk.live.idl.models.CreateLiveReqModel;
import com.alibaba.android.dingtalk.live.idl.models.CreateLiveRspModel;
import com.alibaba.android.dingtalk.live.idl.models.ListSharedCidsReqModel;
import com.alibaba.android.dingtalk.live.idl.models.ListSharedCidsRspModel;
import com.alibaba.android.dingtalk.live.idl.models.PublishLiveReqModel;
import com.alibaba.android.dingtalk.live.idl.models.PublishLiveRspModel;
import com.alibaba.android.dingtalk.live.idl.models.ShareGroupLiveReqModel;
import com.alibaba.android.dingtalk.live.idl.models.ShareGroupLiveRspModel;
import com.alibaba.android.dingtalk.live.idl.models.room.CreateLiveAndRoomReqModel;
import com.alibaba.android.dingtalk.live.idl.models.room.CreateLiveAndRoomRspModel;
import com.alibaba.android.dingtalk.live.idl.models.room.CreateRoomReqModel;
import com.alibaba.android.dingtalk.live.ui.create.CreateLiveInfo;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UniformLiveHelper {

    /**
     * Batch size constant; because shareGroupLiveByBatch ends each batch at index +
     * MAX_SHARE_COUNT - 1, each request carries at most four cids.
     */
    private static final int MAX_SHARE_COUNT = 5;

    // create broadcast
    public static void createUniformLive(final LiveInfoObject liveInfoObject, final CreateLiveInfo createLiveInfo,
                                         final Callback<CreateLiveRspModel> resultCallback) {
        // Missing inputs only log and return, so resultCallback is not called in that case.
        if (liveInfoObject == null) {
            LiveLogger.log("StartUniformLiveHelper-createUniformLive: LiveInfoObject is null");
            return;
        }
        if (createLiveInfo == null) {
            LiveLogger.log("StartUniformLiveHelper-createUniformLive: CreateLiveInfo is null");
            return;
        }

        // The combined path is taken only when the room-upgrade gray switch is on and no liveUuid
        // exists yet; a create info that already carries a liveUuid, which is sent as the forecast
        // id, always goes through createLive.
        if (LiveGrayUtils.isLiveRoomUpgradeEnabled() && TextUtils.isEmpty(createLiveInfo.liveUuid)) {
            createLiveAndRoom(liveInfoObject, createLiveInfo, resultCallback);
        } else {
            createLive(liveInfoObject, createLiveInfo, resultCallback);
        }
    }

    private static void createLiveAndRoom(final LiveInfoObject liveInfoObject, final CreateLiveInfo createLiveInfo,
                                          final Callback<CreateLiveRspModel> resultCallback) {
        CreateLiveAndRoomReqModel reqModel = new CreateLiveAndRoomReqModel();
        CreateRoomReqModel roomReqModel = new CreateRoomReqModel();
        // Title, nick, cover and owner org go into the room request here, which is why
        // buildCreateLiveReq is called with isCreateRoom true and leaves them out of the live
        // request.
        roomReqModel.title = liveInfoObject.title;
        roomReqModel.anchorNick = liveInfoObject.nick;
        if (createLiveInfo.ownerOrgInfo != null) {
            roomReqModel.ownerOrgId = createLiveInfo.ownerOrgInfo.ownerOrgid;
        }
        roomReqModel.coverUrl = liveInfoObject.coverUrl;
        reqModel.createRoomReqModel = roomReqModel;
        reqModel.createLiveReqModel = buildCreateLiveReq(true, liveInfoObject, createLiveInfo);

        LiveLogger.log("[mcs] StartUniformLiveHelper-rpcCreateLiveAndRoom: ", reqModel.toString());
        LiveRpcFacade.send(reqModel, new Callback<CreateLiveAndRoomRspModel>() {
            @Override
            public void onSuccess(CreateLiveAndRoomRspModel createLiveAndRoomRspModel) {
                LiveLogger.log("StartUniformLiveHelper-rpcCreateLiveAndRoom: onSuccess");
                // The flag stays true only when both the response and its createLiveRspModel are
                // present; a missing liveRoomInfoModel is logged but does not fail the call.
                boolean isLiveAndRoomModelEmpty = true;
                if (createLiveAndRoomRspModel == null) {
                    LiveLogger.log("StartUniformLiveHelper，CreateLiveAndRoomRspModel is null");
                    isLiveAndRoomModelEmpty = false;
                } else {
                    if (createLiveAndRoomRspModel.createLiveRspModel == null) {
                        LiveLogger.log("StartUniformLiveHelper，CreateLiveRspModel is null");
                        isLiveAndRoomModelEmpty = false;
                    }
                    if (createLiveAndRoomRspModel.liveRoomInfoModel == null) {
                        LiveLogger.log("StartUniformLiveHelper，LiveRoomInfoModel is null");
                    }
                }

                // A false flag reaches the caller as exception code "0" instead of a success.
                if (!isLiveAndRoomModelEmpty) {
                    if (resultCallback != null) {
                        resultCallback.onException("0", "createLiveAndRoom failed");
                    }
                    return;
                }
                // Only the createLiveRspModel part of the combined response is passed on to
                // applyCreateLiveResult.
                applyCreateLiveResult(liveInfoObject, createLiveAndRoomRspModel.createLiveRspModel, resultCallback);
            }

            @Override
            public void onException(String code, String reason) {
                LiveLogger.log("StartUniformLiveHelper-rpcCreateLiveAndRoom, onException:  s=", code, "; s1=", reason);
                if (resultCallback != null) {
                    resultCallback.onException(code, reason);
                }
            }

            @Override
            public void onProgress(CreateLiveAndRoomRspModel createLiveAndRoomRspModel, int i) { }
        });
    }

    /**
     * Builds the create-live request for both creation paths from the LiveInfoObject and
     * CreateLiveInfo, neither of which may be null.
     */
    private static CreateLiveReqModel buildCreateLiveReq(final boolean isCreateRoom,
                                                         final LiveInfoObject liveInfoObject, final CreateLiveInfo createLiveInfo) {
        CreateLiveReqModel reqModel = new CreateLiveReqModel();
        reqModel.unifyLiveType = liveInfoObject.unifyLiveType;
        reqModel.cid = liveInfoObject.cid;
        reqModel.isLandscape = liveInfoObject.isLandscape;
        reqModel.codeLevel = liveInfoObject.codeLevel;
        reqModel.liveFromType = 6;
        reqModel.enableLinkMic = liveInfoObject.enableLinkMic;
        reqModel.linkMicType = liveInfoObject.linkMicType;
        reqModel.publicType = liveInfoObject.publicType;
        // Org ids are sent only for publicType 2 with a non-empty orgIdList; e.g. publicType 1
        // with three org ids sends no shareOrgIdList.
        boolean isAnchorPublicToOrgNodes = liveInfoObject.publicType == 2;
        if (!CollectionUtils.isEmpty(liveInfoObject.orgIdList) && isAnchorPublicToOrgNodes) {
            reqModel.shareOrgIdList = liveInfoObject.orgIdList;
        }
        // The creation info's liveUuid becomes the forecast id, so an existing forecast is passed
        // on whichever path is taken.
        reqModel.forecastId = createLiveInfo.liveUuid;
        // Multi-link-mic fields are sent only behind the gray switch, matching the same guard in
        // applyCreateLiveResult and publishLive.
        if (LiveGrayUtils.isMultiLinkMicAnchorEnabled())
            reqModel.enableMultiLinkMic = liveInfoObject.enableMultiLinkMic;
        if (!isCreateRoom) { // 不用重复传值
            reqModel.title = liveInfoObject.title;
            reqModel.nickname = liveInfoObject.nick;
            reqModel.coverUrl = liveInfoObject.coverUrl;
            // On this path the owner org id is sent only when org switching is forced or the
            // compatibility gray is on, and only if the create info has an owner org.
            if ((LiveGrayUtils.forceOrgSwitch || LiveGrayUtils.isCommerceCompatOrgSwitchEnabled()) &&
                    createLiveInfo.ownerOrgInfo != null) {
                reqModel.ownerOrgId = createLiveInfo.ownerOrgInfo.ownerOrgid;
            }
        }
        return reqModel;
    }

    /**
     * 创建直播
     */
    private static void createLive(final LiveInfoObject liveInfoObject, final CreateLiveInfo createLiveInfo,
                                   final Callback<CreateLiveRspModel> resultCallback) {
        CreateLiveReqModel reqModel = buildCreateLiveReq(false, liveInfoObject, createLiveInfo);

        LiveLogger.log("[mcs] StartUniformLiveHelper-createUniformLive: ", reqModel.toString());
        LiveRpcFacade.send(reqModel, new Callback<CreateLiveRspModel>() {
            @Override
            public void onSuccess(CreateLiveRspModel createLiveRspModel) {
                // A null response becomes exception code "0", so the caller never gets onSuccess
                // without a model.
                if (createLiveRspModel == null) {
                    LiveLogger.log("StartUniformLiveHelper-onSuccess: CreateLiveRspModel null");
                    if (resultCallback != null) {
                        resultCallback.onException("0", "CreateLiveRspModel null");
                    }
                    return;
                }
                applyCreateLiveResult(liveInfoObject, createLiveRspModel, resultCallback);
            }

            @Override
            public void onException(String code, String reason) {
                LiveLogger.log("StartUniformLiveHelper-onException: createLive s=", code, "; s1=", reason);
                if (resultCallback != null) {
                    resultCallback.onException(code, reason);
                }
            }

            @Override
            public void onProgress(CreateLiveRspModel createLiveRspModel, int i) { }
        });
    }

    /**
     * Both liveInfoObject and rspModel must be non-null, since both are read without checks.
     * Stream URL, share URL, conference id, MCS token and config are copied into the
     * LiveInfoObject before the caller's onSuccess, so the caller can read them right away; a
     * missing status becomes 0 via the fallback given to NumberParser.orDefault.
     */
    public static void applyCreateLiveResult(LiveInfoObject liveInfoObject, CreateLiveRspModel rspModel,
                                          Callback<CreateLiveRspModel> resultCallback){
        liveInfoObject.liveUuid = rspModel.liveUuid;
        liveInfoObject.inputStreamUrl = rspModel.liveUrl;
        liveInfoObject.status = NumberParser.orDefault(rspModel.status, 0);
        liveInfoObject.publicLandingUrl = rspModel.liveShareUrl;
        liveInfoObject.conferenceId = rspModel.conferenceId;
        liveInfoObject.mcsToken = rspModel.token;
        liveInfoObject.mcsConfig = rspModel.paramsConfig;
        // Outside the gray switch, enableMultiLinkMic keeps its previous value.
        if (LiveGrayUtils.isMultiLinkMicAnchorEnabled())
            liveInfoObject.enableMultiLinkMic = NumberParser.orDefault(rspModel.enableMultiLinkMic, false);
        if (resultCallback != null) {
            resultCallback.onSuccess(rspModel);
        }
    }

    /**
     * 统一直播发布直播
     */
    public final void publishLive(final LiveInfoObject liveInfoObject, final Callback<Boolean> resultCallback) {
        // Requires a non-null liveInfoObject that already carries the liveUuid from creation,
        // since the request is built from it without checks.
        PublishLiveReqModel reqModel = new PublishLiveReqModel();
        reqModel.unifyLiveType = liveInfoObject.unifyLiveType;
        reqModel.cid = liveInfoObject.cid;
        reqModel.liveUuid = liveInfoObject.liveUuid;
        reqModel.title = liveInfoObject.title;
        reqModel.recordSeenLevel = liveInfoObject.recordSeenLevel;
        reqModel.enableLinkMic = liveInfoObject.enableLinkMic;
        reqModel.nickName = liveInfoObject.nick;
        reqModel.liveInteractionSetting = InteractionSettingConverter.convert(liveInfoObject.liveInteractionSetting);
        reqModel.linkmicType = liveInfoObject.linkMicType;
        // H.265 is requested only when link mic is off; e.g. enableLinkMic true with enableH265
        // true sends false.
        reqModel.enableH265 = !liveInfoObject.enableLinkMic && liveInfoObject.enableH265;
        reqModel.liveFromType = 6;
        reqModel.publicType = liveInfoObject.publicType;
        reqModel.isLandscape = liveInfoObject.isLandscape;
        if (LiveGrayUtils.isMultiLinkMicAnchorEnabled())
            reqModel.enableMultiLinkMic = liveInfoObject.enableMultiLinkMic;
        LiveLogger.log("StartUniformLiveHelper-publishLive: ", reqModel.toString());
        LiveRpcFacade.send(reqModel, new Callback<PublishLiveRspModel>() {
            @Override
            public void onSuccess(PublishLiveRspModel rspModel) {
                // A null response is reported as exception code "0"; any non-null response counts
                // as success with true, and its contents are not read.
                if (rspModel == null) {
                    LiveLogger.log("StartUniformLiveHelper-onSuccess: PublishLiveRspModel null");
                    if (resultCallback != null) {
                        resultCallback.onException("0", "PublishLiveRspModel null");
                    }
                    return;
                }
                if (resultCallback != null) {
                    resultCallback.onSuccess(true);
                }
            }

            @Override
            public void onException(String code, String reason) {
                LiveLogger.log("StartUniformLiveHelper-onException: publishLive s=", code, "; s1=", reason);
                if (resultCallback != null) {
                    resultCallback.onException(code, reason);
                }
            }

            @Override
            public void onProgress(PublishLiveRspModel rspModel, int i) {
            }
        });
    }


    /**
     * 统一直播分享接口
     */
    public final void shareGroupLive2(final String uuid, final List<String> cidList,
                                      final Callback<List<String>> resultCallback) {
        // An empty uuid or cid list returns early without calling resultCallback.
        if (TextUtils.isEmpty(uuid) || CollectionUtils.isEmpty(cidList)) {
            LiveLogger.log("StartUniformLiveHelper-shareGroupLive: uuid null or cidList null");
            return;
        }
        // Asks which cids already hold this live before sharing anything.
        ListSharedCidsReqModel listSharedCidsReqModel = new ListSharedCidsReqModel();
        listSharedCidsReqModel.uuid = uuid;
        listSharedCidsReqModel.unifyLiveType = 2;
        LiveRpcFacade.send(listSharedCidsReqModel, new Callback<ListSharedCidsRspModel>() {
            @Override
            public void onSuccess(ListSharedCidsRspModel rspModel) {
                // Works on a copy so that cidList itself is left alone, and removes both active
                // and stopped shares; e.g. cidList [a, b, c] with cids [a] and stoppedCids [c]
                // leaves [b].
                List<String> unSharedCIds = new ArrayList<>(cidList);
                if (rspModel != null) {
                    if (!CollectionUtils.isEmpty(rspModel.cids)) {
                        unSharedCIds.removeAll(rspModel.cids);
                    }
                    if (!CollectionUtils.isEmpty(rspModel.stoppedCids)) {
                        unSharedCIds.removeAll(rspModel.stoppedCids);
                    }
                }
                shareRemaining(unSharedCIds);
            }

            @Override
            public void onException(String code, String reason) {
                LiveLogger.log("StartUniformLiveHelper-shareGroupLive: code = ", code, "; reason = ", reason);
                // If the lookup fails, the whole requested list is shared.
                shareRemaining(cidList);
            }

            private void shareRemaining(final List<String> remaining) {
                // When nothing is left to share, processing ends here without calling
                // resultCallback.
                if (CollectionUtils.isEmpty(remaining)) {
                    return;
                }
                // Shared accumulator that every batch of shareGroupLiveByBatch fills, handed back
                // once the last batch completes.
                final List<String> successCids = new ArrayList<>(remaining.size());
                shareGroupLiveByBatch(uuid, remaining, successCids, 0, new Callback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> successCids) {
                        LiveLogger.log("StartUniformLiveHelper-onSuccess: shareGroupLive");
                        // Failures are the remaining cids missing from the accumulated successes;
                        // e.g. remaining [b, d] with successCids [b] gives [d].
                        List<String> failCids = new ArrayList<>(remaining);
                        failCids.removeAll(successCids);
                        // 分享失败
                        if (!CollectionUtils.isEmpty(failCids)) {
                            // When there are failures, resultCallback is not called; a dialog on
                            // the current activity lists the failed conversations instead.
                            showShareGroupFailedDialog(null, failCids);
                        } else {
                            LiveLogger.log("StartUniformLiveHelper-onSuccess: All success");
                            if (resultCallback != null) {
                                resultCallback.onSuccess(successCids);
                            }
                        }
                    }

                    @Override
                    public void onException(String code, String reason) {
                    }

                    @Override
                    public void onProgress(List<String> strings, int i) {
                    }
                });
            }

            @Override
            public void onProgress(ListSharedCidsRspModel rspModel, int i) {
            }
        });
    }

    /**
     * Shares cidList recursively from index onward with one RPC per batch. It moves on to the next
     * batch whether a batch succeeds or fails, and delivers successCids through
     * CallbackUtils.onSuccess once index reaches the end. An empty cidList returns without any
     * callback.
     */
    public static void shareGroupLiveByBatch(final String uuid, final List<String> cidList, final List<String> successCids, final int index,
                                             final Callback<List<String>> resultCallback) {
        if (CollectionUtils.isEmpty(cidList)) {
            return;
        }
        if (index >= cidList.size()) {
            CallbackUtils.onSuccess(resultCallback, successCids);
            return;
        }

        // The batch end is exclusive for subList, so with 10 cids the calls cover indices 0-3
        // (toIndex 4), 4-7 (toIndex 8) and 8-9 (toIndex min(12, 10) = 10), and then index 10 ends
        // the recursion.
        final int toIndex = Math.min(index + MAX_SHARE_COUNT - 1, cidList.size());
        ShareGroupLiveReqModel reqModel = new ShareGroupLiveReqModel();
        reqModel.uuid = uuid;
        // subList is a view on cidList, so the list must not change structurally while batches are
        // in flight.
        reqModel.cidList = cidList.subList(index, toIndex);
        LiveLogger.log("StartUniformLiveHelper-shareGroupLive: shareGroupLive uuid=",
                reqModel.uuid, ";Index=", index, ";toIndex=", toIndex);
        Callback<ShareGroupLiveRspModel> rResultCallback = new Callback<ShareGroupLiveRspModel>() {
            @Override
            public void onSuccess(ShareGroupLiveRspModel rspModel) {
                LiveLogger.log("StartUniformLiveHelper-onSuccess: shareGroupLive");
                if (rspModel != null && !CollectionUtils.isEmpty(rspModel.successCids)) {
                    // Only ids the server reports as successful are added; a null or empty result
                    // is reported, but the recursion still moves on.
                    successCids.addAll(rspModel.successCids);
                } else {
                    Logger.report("live", null, "shareGroupLive return success, but return ShareGroupLiveRspModel or it's successCids is empty");
                }
                shareGroupLiveByBatch(uuid, cidList, successCids, toIndex, resultCallback);
            }

            @Override
            public void onException(String code, String reason) {
                Logger.report("live", null, StringUtils.join(
                        new String[]{"shareGroupLive failed code=", code, ", reason=",
                                reason, ", index=", String.valueOf(index)}));
                // A failed batch is reported with its start index and skipped, so its cids never
                // reach successCids.
                shareGroupLiveByBatch(uuid, cidList, successCids, toIndex, resultCallback);
            }

            @Override
            public void onProgress(ShareGroupLiveRspModel rspModel, int i) {
            }
        };

        // An empty uuid sends no RPC, and the batch callback goes to LiveRpcFacade.notifyInvalid
        // instead.
        if (TextUtils.isEmpty(reqModel.uuid)) {
            LiveLogger.log("shareGroupLive invalid params");
            LiveRpcFacade.notifyInvalid(rResultCallback);
            return;
        }

        LiveRpcFacade.ShareGroupLiveCallback shareGroupLiveCallback =
                new LiveRpcFacade.ShareGroupLiveCallback(LiveRpcFacade.wrap(rResultCallback));
        // The batch callback is wrapped by LiveRpcFacade.wrap and then ShareGroupLiveCallback
        // before the service call, so its results arrive through those wrappers.
        RpcServiceFactory.getService(OnePunchLiveService.class).shareGroupLive(reqModel, shareGroupLiveCallback);
    }

    /**
     * Looks up the conversations for failCids and shows one dialog naming them, joined with ", ";
     * a null hostActivity falls back to ActivityProvider.currentActivity().
     */
    public static void showShareGroupFailedDialog(final Activity hostActivity, List<String> failCids) {
        if (CollectionUtils.isEmpty(failCids)) {
            LiveLogger.log("StartUniformLiveHelper-showShareGroupFailedDialog: list empty");
            return;
        }
        Callback<List<Conversation>> cb = new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversationList) {
                // No conversations found, or an activity that is no longer alive, means no dialog
                // is shown.
                if (conversationList == null || conversationList.isEmpty()) {
                    return;
                }
                Activity activity = hostActivity == null ? ActivityProvider.currentActivity() : hostActivity;
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return;
                }
                DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
                Iterator<Conversation> iterator = conversationList.iterator();
                while (iterator.hasNext()) {
                    Conversation conversation = iterator.next();
                    if (conversation != null) {
                        builder.append(conversation.title());
                        if (iterator.hasNext()) {
                            builder.append(", ");
                        }
                    }
                }
                String msg = Doraemon.getContext().getString(LiveResources.StringResources.dt_lv_share_part_failed,
                        builder.toString());
                // The A/B switch only chooses the dialog class; both versions show the same
                // message with one acknowledge button whose listener is null.
                if (AbTestManager.isEnabled("enable_optimize_dialog_v2_android")){
                    ConfirmDialog.Builder dialogBuilder = new ConfirmDialog.Builder(activity);
                    dialogBuilder.messageCenter = true;
                    dialogBuilder.title = msg;
                    dialogBuilder.setPositiveButton(LiveResources.StringResources.dt_common_i_know, null).build().show();
                } else {
                    new DDAppCompatAlertDialog.Builder(activity).setMessage(msg).setPositiveButton(LiveResources.StringResources.dt_common_i_know, null)
                            .show();
                }
            }

            @Override
            public void onException(String code, String reason) {
                LiveLogger.log("StartUniformLiveHelper-onException: code = ", code, "; reason = ", reason);
            }

            @Override
            public void onProgress(List<Conversation> conversationList, int i) {
            }
        };

        IMEngine.getIMService(ConversationService.class).getConversations(cb, failCids);
    }
}
