/*
 * Sends live-streaming RPCs through services looked up with ServiceProvider. A typical entry
 * method checks required request fields, builds an anonymous ResultConvertCallback that maps the
 * reply model to the caller's result type, and hands request and callback to the service. Most
 * methods route the caller's callback through wrapCallback, which reposts events to the UI thread
 * and toasts errors in debug mode. Rejected requests end early, either through notifyRpcError,
 * which posts a localized error later, or through an immediate onException("0", "invalid params")
 * call. The send, notifyInvalid and wrap methods only delegate.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.avbase.data.LiveDetailObject;
import com.alibaba.android.dingtalk.live.idl.client.LiveRecordService;
import com.alibaba.android.dingtalk.live.idl.client.LiveRoomService;
import com.alibaba.android.dingtalk.live.idl.client.OnePunchLiveService;
import com.alibaba.android.dingtalk.live.idl.models.CheckAndUpdateFloatingWindReqModel;
import com.alibaba.android.dingtalk.live.idl.models.CheckAndUpdateFloatingWindRspModel;
import com.alibaba.android.dingtalk.live.idl.models.CheckLivePermissionReq;
import com.alibaba.android.dingtalk.live.idl.models.CheckLivePermissionRsp;
import com.alibaba.android.dingtalk.live.idl.models.CreateLiveReqModel;
import com.alibaba.android.dingtalk.live.idl.models.CreateLiveRspModel;
import com.alibaba.android.dingtalk.live.idl.models.DegradeLiveParameter;
import com.alibaba.android.dingtalk.live.idl.models.GetForecastDetailReqModel;
import com.alibaba.android.dingtalk.live.idl.models.GetForecastDetailRspModel;
import com.alibaba.android.dingtalk.live.idl.models.GetLiveConfigReqModel;
import com.alibaba.android.dingtalk.live.idl.models.GetLiveConfigRspModel;
import com.alibaba.android.dingtalk.live.idl.models.GetLiveDetailReqModel;
import com.alibaba.android.dingtalk.live.idl.models.GetLiveDetailRspModel;
import com.alibaba.android.dingtalk.live.idl.models.ListSharedCidsReqModel;
import com.alibaba.android.dingtalk.live.idl.models.ShareGroupLiveRspModel;
import com.alibaba.android.dingtalk.live.idl.models.ListSharedCidsRspModel;
import com.alibaba.android.dingtalk.live.idl.models.LiveDetailModel;
import com.alibaba.android.dingtalk.live.idl.models.PermissionInfo;
import com.alibaba.android.dingtalk.live.idl.models.PublishLiveReqModel;
import com.alibaba.android.dingtalk.live.idl.models.PublishLiveRspModel;
import com.alibaba.android.dingtalk.live.idl.models.SearchLiveRecordsReqModel;
import com.alibaba.android.dingtalk.live.idl.models.SearchLiveRecordsRspModel;
import com.alibaba.android.dingtalk.live.idl.models.SetLiveInteractionSettingReqModel;
import com.alibaba.android.dingtalk.live.idl.models.SetLiveInteractionSettingRspModel;
import com.alibaba.android.dingtalk.live.idl.models.StopLiveRspModel;
import com.alibaba.android.dingtalk.live.idl.models.UpdateViewPermissionReqModel;
import com.alibaba.android.dingtalk.live.idl.models.UpdateViewPermissionRspModel;
import com.alibaba.android.dingtalk.live.idl.models.room.CreateLiveAndRoomReqModel;
import com.alibaba.android.dingtalk.live.idl.models.room.CreateLiveAndRoomRspModel;
import com.alibaba.android.dingtalk.live.idl.models.room.GetLiveRoomInfoReqModel;
import com.alibaba.android.dingtalk.live.idl.models.room.GetLiveRoomInfoRspModel;
import com.alibaba.android.dingtalk.live.linkmics.models.ApplyForLinkMicReqModel;
import com.alibaba.android.dingtalk.live.linkmics.models.ApplyForLinkMicRspModel;
import com.alibaba.android.dingtalk.live.linkmics.models.CancelApplyForLinkMicReqModel;
import com.alibaba.android.dingtalk.live.linkmics.models.CancelApplyForLinkMicRspModel;
import com.alibaba.android.dingtalk.live.linkmics.models.LinkMicAddMembersReqModel;
import com.alibaba.android.dingtalk.live.linkmics.models.LinkMicAddMembersRspModel;
import com.alibaba.android.dingtalk.live.linkmics.models.LinkMicKickMembersReqModel;
import com.alibaba.android.dingtalk.live.linkmics.models.LinkMicKickMembersRspModel;
import com.alibaba.android.dingtalk.live.open.OpenLiveStreamService;
import com.alibaba.android.dingtalk.live.rpc.model.CommerceAbilityObject;
import com.alibaba.android.dingtalk.live.rpc.model.OwnerOrgInfoObject;
import com.alibaba.android.dingtalk.live.rpc.model.StartLiveSettingObject;
import com.alibaba.android.dingtalk.live.rpc.model.StopLiveReqObject;
import com.alibaba.android.dingtalk.live.rpc.model.StopLiveRspObject;
import com.alibaba.android.dingtalk.livebase.model.ListLiveRecordsRspObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and static nested classes and keeps no fields, so no call depends on an
 * earlier one.
 */
final public class LiveRpcFacade {

    /**
     * Sends the search to LiveRecordService without checking req, and reshapes the
     * SearchLiveRecordsRspModel into the same ListLiveRecordsRspObject type the record-list
     * callbacks produce, converting the records through InteractionSettingConverter.
     */
    public static void searchLiveRecords(SearchLiveRecordsReqModel req, Callback<ListLiveRecordsRspObject> callback) {
        ResultConvertCallback<SearchLiveRecordsRspModel, ListLiveRecordsRspObject> convertCallback
                = new ResultConvertCallback<SearchLiveRecordsRspModel, ListLiveRecordsRspObject>(wrapCallback(callback)) {
            @Override
            public ListLiveRecordsRspObject convertDo(SearchLiveRecordsRspModel result) {
                // A null reply gives a null result, not an empty record list.
                if(result == null) {
                    return null;
                }
                ListLiveRecordsRspObject recordsObject = new ListLiveRecordsRspObject();
                recordsObject.records = InteractionSettingConverter.convert(result.records);
                // Only an isEnd value of exactly 1 ends paging: 1 gives true, while 0 or any other
                // number gives false.
                recordsObject.isEnd = ValueUtils.toInt(result.isEnd) == 1;
                return recordsObject;
            }
        };
        ServiceProvider.get(LiveRecordService.class).searchLiveRecords(req, convertCallback);
    }

    /**
     * 判断用户是不以可以有直播权限
     * @param req
     *      请求参数
     * @param callback
     *      回调参数
     */
    public static void checkLivePermission(CheckLivePermissionReq req, Callback<LivePermissionResult> callback) {
        // The anonymous callback flattens the permission reply into a LivePermissionResult,
        // reading optional fields with defaults. On failure it logs the full reason but reports
        // only the code.
        ResultConvertCallback<CheckLivePermissionRsp, LivePermissionResult> convertCallback
                = new ResultConvertCallback<CheckLivePermissionRsp, LivePermissionResult>(wrapCallback(callback)) {
            @Override
            public LivePermissionResult convertDo(CheckLivePermissionRsp result) {
                // Declared before the null check so that it stays null when the reply has no
                // degradeLiveParameter, which then leaves liveResult.degradeLiveConfig null.
                DegradeLiveConfig degradeLiveConfig = null;
                if(result == null) {
                    return null;
                }
                LivePermissionResult liveResult = new LivePermissionResult();
                liveResult.liveInfo = InteractionSettingConverter.convert(result.liveInfo);
                List<PermissionInfo> permissionInfos = result.permissionInfos;
                List<LivePermissionItem> permissionItems;
                // A missing permission list stays null instead of becoming an empty list, so
                // callers must handle both null and empty.
                if(permissionInfos == null) {
                    permissionItems = null;
                } else {
                    // Sized to the input, but null entries are skipped below, so for [p1, null,
                    // p2] the result holds two items.
                    permissionItems = new ArrayList<>(permissionInfos.size());
                    for(PermissionInfo info : permissionInfos) {
                        LivePermissionItem item;
                        if(info == null) {
                            item = null;
                        } else {
                            item = new LivePermissionItem();
                            // type, satisfied and orgId are read through ValueUtils into plain int
                            // and long fields of the item.
                            item.type = ValueUtils.toInt(info.type);
                            item.satisfied = ValueUtils.toInt(info.satisfied);
                            item.orgId = ValueUtils.toLong(info.orgId);
                        }
                        if(item != null) {
                            permissionItems.add(item);
                        }
                    }
                }
                liveResult.permissionInfos = permissionItems;
                // These five capability switches are read with a default of true, while degradeMCS
                // and enableH265 below use false and the numeric fields use 0.
                liveResult.enableHwCode = CategoryStatusMapper.valueOrDefault(result.isEnableHwCode, true);
                liveResult.enableHD = CategoryStatusMapper.valueOrDefault(result.isEnableHD, true);
                liveResult.enableHdBeauty = CategoryStatusMapper.valueOrDefault(result.isEnableHDBeauty, true);
                liveResult.enableMic = CategoryStatusMapper.valueOrDefault(result.isEnableMic, true);
                liveResult.enableSaveVideo = CategoryStatusMapper.valueOrDefault(result.isEnableSaveLive, true);
                liveResult.preLiveInfo = InteractionSettingConverter.convert(result.preLiveInfo);
                DegradeLiveParameter degradeLiveParameter = result.degradeLiveParameter;
                // Degrade settings are built only when the reply carries them; bitrate, bitrateHD
                // and fps use a default of 0, and resolution is copied as it is.
                if(degradeLiveParameter != null) {
                    degradeLiveConfig = new DegradeLiveConfig();
                    degradeLiveConfig.bitrate = CategoryStatusMapper.valueOrDefault(degradeLiveParameter.bitrate, 0);
                    degradeLiveConfig.bitrateHD = CategoryStatusMapper.valueOrDefault(degradeLiveParameter.bitrateHD, 0);
                    degradeLiveConfig.fps = CategoryStatusMapper.valueOrDefault(degradeLiveParameter.fps, 0);
                    degradeLiveConfig.resolution = degradeLiveParameter.resolution;
                }
                liveResult.degradeLiveConfig = degradeLiveConfig;
                liveResult.degradeMCS = CategoryStatusMapper.valueOrDefault(result.degradeMCS, false);
                liveResult.enableH265 = CategoryStatusMapper.valueOrDefault(result.enableH265, false);
                liveResult.bitrateH265 = CategoryStatusMapper.valueOrDefault(result.bitrateH265, 0);
                // The commerce, start-setting and owner-org sections are each converted by their
                // object's fromModel factory.
                liveResult.commerceAbilityObject = CommerceAbilityObject.fromModel(result.commerceAbility);
                liveResult.startLiveSettingObject = StartLiveSettingObject.fromModel(result.startLiveSettingModel);
                liveResult.ownerOrgInfoObject = OwnerOrgInfoObject.fromModel(result.ownerOrgInfo);
                return liveResult;
            }

            @Override
            public void onException(String code, String reason) {
                super.onException(code, reason);
                // The log keeps the reason text, but the URL report below sends only the code.
                LiveLogger.info("checkLivePermissionV2Uniform-onException: code=", code, ";reason=", reason);
                UrlReporter.report(getUrl(), code, "");
            }
        };
        // The request goes to checkLivePermissionV2 on OnePunchLiveService with no validation of
        // req.
        ServiceProvider.get(OnePunchLiveService.class).checkLivePermissionV2(req, convertCallback);
    }


    public static void createLive(CreateLiveReqModel req, Callback<CreateLiveRspModel> callback) {
        // Only a null request is rejected, and none of its fields are checked; notifyRpcError
        // answers later on the UI thread, after this method has returned.
        if(req == null) {
            LiveLogger.info("createLive invalid params");
            notifyRpcError(callback);
            return;
        }
        // The reply is passed through unchanged, so the caller receives the raw
        // CreateLiveRspModel.
        ResultConvertCallback<CreateLiveRspModel, CreateLiveRspModel> convertCallback
                = new ResultConvertCallback<CreateLiveRspModel, CreateLiveRspModel>(wrapCallback(callback)) {
            @Override
            public CreateLiveRspModel convertDo(CreateLiveRspModel result) {
                return result;
            }
        };
        ServiceProvider.get(OnePunchLiveService.class).createLive(req, convertCallback);
    }


    /**
     * Sent to LiveRoomService with no request check; the CreateLiveAndRoomRspModel reply reaches
     * the caller unchanged.
     */
    public static void createLiveAndRoom(CreateLiveAndRoomReqModel req, Callback<CreateLiveAndRoomRspModel> callback) {
        ResultConvertCallback<CreateLiveAndRoomRspModel, CreateLiveAndRoomRspModel> convertCallback
                = new ResultConvertCallback<CreateLiveAndRoomRspModel, CreateLiveAndRoomRspModel>(wrapCallback(callback)) {
            @Override
            public CreateLiveAndRoomRspModel convertDo(CreateLiveAndRoomRspModel result) {
                return result;
            }
        };
        ServiceProvider.get(LiveRoomService.class).createLiveAndRoom(req, convertCallback);
    }

    /**
     * Like createLiveAndRoom, this uses LiveRoomService, does no validation and passes the reply
     * through.
     */
    public static void getLiveRoomInfo(GetLiveRoomInfoReqModel req, Callback<GetLiveRoomInfoRspModel> callback) {
        ResultConvertCallback<GetLiveRoomInfoRspModel, GetLiveRoomInfoRspModel> convertCallback
                = new ResultConvertCallback<GetLiveRoomInfoRspModel, GetLiveRoomInfoRspModel>(wrapCallback(callback)) {
            @Override
            public GetLiveRoomInfoRspModel convertDo(GetLiveRoomInfoRspModel result) {
                return result;
            }
        };
        ServiceProvider.get(LiveRoomService.class).getLiveRoomInfo(req, convertCallback);
    }

    public static void publishLive(PublishLiveReqModel req, Callback<PublishLiveRspModel> callback) {
        // An empty or null liveUuid is answered through notifyRpcError before any RPC is sent.
        if(TextUtils.isEmpty(req.liveUuid)) {
            LiveLogger.info("publishLive invalid params");
            notifyRpcError(callback);
            return;
        }
        ResultConvertCallback<PublishLiveRspModel, PublishLiveRspModel> convertCallback
                = new ResultConvertCallback<PublishLiveRspModel, PublishLiveRspModel>(wrapCallback(callback)) {
            @Override
            public PublishLiveRspModel convertDo(PublishLiveRspModel result) {
                return result;
            }
        };
        ServiceProvider.get(OnePunchLiveService.class).publishLive(req, convertCallback);
    }

    public static void stopLive(final StopLiveReqObject tmp, final Callback<StopLiveRspObject> callback) {
        // Rejects a null request or an empty liveUuid; because of short-circuit evaluation,
        // liveUuid is read only when tmp is non-null.
        if(tmp == null || TextUtils.isEmpty(tmp.liveUuid)) {
            LiveLogger.info("stopLiveUniform invalid params");
            notifyRpcError(callback);
            return;
        }
        // Unlike the other entry methods, the caller's callback is wrapped in
        // StopLiveUniformCallback instead of going through wrapCallback, and that wrapper receives
        // the converted StopLiveRspObject.
        StopLiveUniformCallback stopLiveCallback = new StopLiveUniformCallback(callback);
        ResultConvertCallback<StopLiveRspModel, StopLiveRspObject> convertCallback
                = new ResultConvertCallback<StopLiveRspModel, StopLiveRspObject>(stopLiveCallback) {
            @Override
            public StopLiveRspObject convertDo(StopLiveRspModel result) {
                return StopLiveRspObject.fromIdl(result);
            }
        };
        // The request object is turned into its IDL form with StopLiveReqObject.toIdl before it is
        // sent.
        ServiceProvider.get(OnePunchLiveService.class).stopLive(StopLiveReqObject.toIdl(tmp), convertCallback);
    }


    /**
     * No request check. The anonymous callback mirrors ListSharedCidsConvertCallback: it passes
     * the reply through and reports failures with the URL and code but an empty reason.
     */
    public static void listSharedCids(ListSharedCidsReqModel req, Callback<ListSharedCidsRspModel> callback) {
        ResultConvertCallback<ListSharedCidsRspModel, ListSharedCidsRspModel> convertCallback
                = new ResultConvertCallback<ListSharedCidsRspModel, ListSharedCidsRspModel>(wrapCallback(callback)) {
            @Override
            public ListSharedCidsRspModel convertDo(ListSharedCidsRspModel result) {
                return result;
            }

            @Override
            public void onException(String code, String reason) {
                super.onException(code, reason);
                UrlReporter.report(getUrl(), code, "");
            }
        };
        ServiceProvider.get(OnePunchLiveService.class).listSharedCids(req, convertCallback);
    }

    public static void updateViewPermission(UpdateViewPermissionReqModel req, Callback<UpdateViewPermissionRspModel> callback) {
        // A request whose uuid is null or empty is answered with notifyRpcError and never sent.
        if(TextUtils.isEmpty(req.uuid)) {
            LiveLogger.info("updateViewPermission invalid params");
            notifyRpcError(callback);
            return;
        }
        ResultConvertCallback<UpdateViewPermissionRspModel, UpdateViewPermissionRspModel> convertCallback
                = new ResultConvertCallback<UpdateViewPermissionRspModel, UpdateViewPermissionRspModel>(wrapCallback(callback)) {
            @Override
            public UpdateViewPermissionRspModel convertDo(UpdateViewPermissionRspModel result) {
                return result;
            }
        };
        ServiceProvider.get(OnePunchLiveService.class).updateViewPermission(req, convertCallback);
    }

    public static void setLiveInteractionSetting(SetLiveInteractionSettingReqModel req, Callback<SetLiveInteractionSettingRspModel> callback) {
        // Same guard as updateViewPermission: an empty uuid stops the call and posts the generic
        // error.
        if(TextUtils.isEmpty(req.uuid)) {
            LiveLogger.info("setLiveInteractionSetting invalid params");
            notifyRpcError(callback);
            return;
        }
        ResultConvertCallback<SetLiveInteractionSettingRspModel, SetLiveInteractionSettingRspModel> convertCallback
                = new ResultConvertCallback<SetLiveInteractionSettingRspModel, SetLiveInteractionSettingRspModel>(wrapCallback(callback)) {
            @Override
            public SetLiveInteractionSettingRspModel convertDo(SetLiveInteractionSettingRspModel result) {
                return result;
            }
        };
        ServiceProvider.get(OnePunchLiveService.class).setLiveInteractionSetting(req, convertCallback);
    }


    public static void getLiveConfig(GetLiveConfigReqModel req, Callback<LiveConfig> callback) {
        // An empty uuid ends the call through notifyRpcError.
        if(TextUtils.isEmpty(req.uuid)) {
            LiveLogger.info("getLiveConfig invalid params");
            notifyRpcError(callback);
            return;
        }
        ResultConvertCallback<GetLiveConfigRspModel, LiveConfig> convertCallback
                = new ResultConvertCallback<GetLiveConfigRspModel, LiveConfig>(wrapCallback(callback)) {
            @Override
            public LiveConfig convertDo(GetLiveConfigRspModel result) {
                // A null reply yields a null LiveConfig.
                if(result == null) {
                    return null;
                }
                // The play, like and linkMic sections are converted by
                // InteractionSettingConverter, while playerDeviceConfig is passed in as received.
                LiveConfig liveConfig = new LiveConfig(InteractionSettingConverter.convert(result.play),
                        InteractionSettingConverter.convert(result.like),
                        InteractionSettingConverter.convert(result.linkMic), result.playerDeviceConfig);
                // requestFrequency is read with a default of 0 and isOnlyPush with a default of
                // false.
                liveConfig.requestFrequency = CategoryStatusMapper.valueOrDefault(result.requestFrequency, 0);
                liveConfig.isOnlyPush = CategoryStatusMapper.valueOrDefault(result.isOnlyPush, false);
                return liveConfig;
            }
        };
        ServiceProvider.get(OnePunchLiveService.class).getLiveConfig(req, convertCallback);
    }


    /****直播外部调用区begin****/
    public static void getOpenLiveDetail(String liveUuid, Callback<GetLiveDetailRspModel> callback) {
        // Rejects an empty liveUuid, then asks OnePunchLiveService for the open live detail by id
        // and passes the GetLiveDetailRspModel reply through unchanged.
        if(TextUtils.isEmpty(liveUuid)) {
            LiveLogger.info("getOpenLiveDetail invalid params");
            notifyRpcError(callback);
            return;
        }
        ResultConvertCallback<GetLiveDetailRspModel, GetLiveDetailRspModel> convertCallback
                = new ResultConvertCallback<GetLiveDetailRspModel, GetLiveDetailRspModel>(wrapCallback(callback)) {
            @Override
            public GetLiveDetailRspModel convertDo(GetLiveDetailRspModel result) {
                return result;
            }
        };
        ServiceProvider.get(OnePunchLiveService.class).getOpenLiveDetail(liveUuid, convertCallback);
    }

    public static void getLiveDetailForRevert(String liveUuid, Callback<LiveDetailObject> callback) {
        // After the liveUuid check, the LiveDetailModel reply is converted to a LiveDetailObject
        // through InteractionSettingConverter, the same mapping LiveDetailConvertCallback uses.
        if(TextUtils.isEmpty(liveUuid)) {
            LiveLogger.info("getLiveDetailForRevert invalid params");
            notifyRpcError(callback);
            return;
        }
        ResultConvertCallback<LiveDetailModel, LiveDetailObject> convertCallback
                = new ResultConvertCallback<LiveDetailModel, LiveDetailObject>(wrapCallback(callback)) {
            @Override
            public LiveDetailObject convertDo(LiveDetailModel result) {
                return InteractionSettingConverter.convert(result);
            }
        };
        ServiceProvider.get(OnePunchLiveService.class).getLiveDetailForRevert(liveUuid, convertCallback);
    }

    /****直播外部调用区end****/


    public static void getLiveDetail(GetLiveDetailReqModel req, final Callback<GetLiveDetailRspModel> callback) {
        // Needs a non-null request with a non-empty liveUuid and a non-null unifyLiveType. A
        // failed check calls onException("0", "invalid params") at once on the calling thread, or
        // does nothing when callback is null.
        if(req == null || TextUtils.isEmpty(req.liveUuid) || req.unifyLiveType == null) {
            LiveLogger.info("createLike invalid params");
            if(callback != null) {
                callback.onException("0", "invalid params");
            }
        } else {
            // The caller's callback goes to ResultConvertCallback directly, without wrapCallback,
            // so this method adds no UI-thread repost and no debug toast. The request goes to
            // OpenLiveStreamService rather than OnePunchLiveService.
            ResultConvertCallback<GetLiveDetailRspModel, GetLiveDetailRspModel> convertCallback
                    = new ResultConvertCallback<GetLiveDetailRspModel, GetLiveDetailRspModel>(callback) {
                @Override
                public GetLiveDetailRspModel convertDo(GetLiveDetailRspModel result) {
                    return result;
                }
            };
            ServiceProvider.get(OpenLiveStreamService.class).queryLiveDetail(req, convertCallback);
        }
    }


    public static void addMembers(LinkMicAddMembersReqModel req, Callback<LinkMicAddMembersRspModel> callback) {
        // conferenceId, a non-empty memberUids list and uuid are all required; a failure calls
        // onException on the calling thread instead of posting through notifyRpcError.
        if(TextUtils.isEmpty(req.conferenceId) || CollectionUtils.isEmpty(req.memberUids) || TextUtils.isEmpty(req.uuid)) {
            LiveLogger.info("rpc addMembersUniform, req invalid");
            callback.onException("0", "invalid params");
            return;
        }
        ResultConvertCallback<LinkMicAddMembersRspModel, LinkMicAddMembersRspModel> convertCallback
                = new ResultConvertCallback<LinkMicAddMembersRspModel, LinkMicAddMembersRspModel>(wrapCallback(callback)) {
            @Override
            public LinkMicAddMembersRspModel convertDo(LinkMicAddMembersRspModel result) {
                return result;
            }
        };
        ServiceProvider.get(OnePunchLiveService.class).addMembers(req, convertCallback);
    }

    public static void kickMembers(LinkMicKickMembersReqModel req, Callback<LinkMicKickMembersRspModel> callback) {
        // memberUid must be positive, so 0 or -1 is rejected; here a null callback is tolerated
        // and the method simply returns.
        if(TextUtils.isEmpty(req.conferenceId) || req.memberUid <= 0 || TextUtils.isEmpty(req.uuid)) {
            if(callback != null) {
                LiveLogger.info("rpc kickMembersUniform, req invalid");
                callback.onException("0", "invalid params");
            }
            return;
        }
        ResultConvertCallback<LinkMicKickMembersRspModel, LinkMicKickMembersRspModel> convertCallback
                = new ResultConvertCallback<LinkMicKickMembersRspModel, LinkMicKickMembersRspModel>(wrapCallback(callback)) {
            @Override
            public LinkMicKickMembersRspModel convertDo(LinkMicKickMembersRspModel result) {
                return result;
            }
        };
        ServiceProvider.get(OnePunchLiveService.class).kickMembers(req, convertCallback);
    }

    public static void applyForLinkMic(ApplyForLinkMicReqModel req, Callback<ApplyForLinkMicRspModel> callback) {
        // Only uuid is checked; an invalid request gets onException("0", "invalid params")
        // directly on the calling thread.
        if(TextUtils.isEmpty(req.uuid)) {
            LiveLogger.info("rpc applyForLinkMicUniform, req invalid");
            callback.onException("0", "invalid params");
            return;
        }
        ResultConvertCallback<ApplyForLinkMicRspModel, ApplyForLinkMicRspModel> convertCallback
                = new ResultConvertCallback<ApplyForLinkMicRspModel, ApplyForLinkMicRspModel>(wrapCallback(callback)) {
            @Override
            public ApplyForLinkMicRspModel convertDo(ApplyForLinkMicRspModel result) {
                return result;
            }
        };
        ServiceProvider.get(OnePunchLiveService.class).applyForLinkMic(req, convertCallback);
    }

    public static void cancelApplyForLinkMic(CancelApplyForLinkMicReqModel req, Callback<CancelApplyForLinkMicRspModel> callback) {
        // Same uuid check and the same immediate error as applyForLinkMic.
        if(TextUtils.isEmpty(req.uuid)) {
            LiveLogger.info("rpc cancelApplyForLinkMicUniform, req invalid");
            callback.onException("0", "invalid params");
            return;
        }
        ResultConvertCallback<CancelApplyForLinkMicRspModel, CancelApplyForLinkMicRspModel> convertCallback
                = new ResultConvertCallback<CancelApplyForLinkMicRspModel, CancelApplyForLinkMicRspModel>(wrapCallback(callback)) {
            @Override
            public CancelApplyForLinkMicRspModel convertDo(CancelApplyForLinkMicRspModel result) {
                return result;
            }
        };
        ServiceProvider.get(OnePunchLiveService.class).cancelApplyForLinkMic(req, convertCallback);
    }

    /****直播预告集成区begin****/
    public static void getForecastDetail(GetForecastDetailReqModel req, Callback<GetForecastDetailRspModel> callback) {
        // An empty liveUuid is answered at once with code "0"; otherwise the forecast detail reply
        // is passed through unchanged.
        if(TextUtils.isEmpty(req.liveUuid)) {
            LiveLogger.info("rpc getForecastDetail, req invalid");
            callback.onException("0", "invalid params");
            return;
        }
        ResultConvertCallback<GetForecastDetailRspModel, GetForecastDetailRspModel> convertCallback
                = new ResultConvertCallback<GetForecastDetailRspModel, GetForecastDetailRspModel>(wrapCallback(callback)) {
            @Override
            public GetForecastDetailRspModel convertDo(GetForecastDetailRspModel result) {
                return result;
            }
        };
        ServiceProvider.get(OnePunchLiveService.class).getForecastDetail(req, convertCallback);
    }

    /****直播预告集成区end****/

    public static void checkAndUpdateFloatingWind(CheckAndUpdateFloatingWindReqModel req, final Callback<CheckAndUpdateFloatingWindRspModel> callback) {
        // A null or empty items list is rejected; size() is never below 0, so the <= 0 test
        // catches only an empty list.
        if(req.items == null || req.items.size() <=0) {
            LiveLogger.info("rpc checkAndUpdateFloatingWind, req invalid");
            callback.onException("0", "invalid params");
            return;
        }
        ResultConvertCallback<CheckAndUpdateFloatingWindRspModel, CheckAndUpdateFloatingWindRspModel> convertCallback
                = new ResultConvertCallback<CheckAndUpdateFloatingWindRspModel, CheckAndUpdateFloatingWindRspModel>(wrapCallback(callback)) {
            @Override
            public CheckAndUpdateFloatingWindRspModel convertDo(CheckAndUpdateFloatingWindRspModel result) {
                return result;
            }
        };
        ServiceProvider.get(OnePunchLiveService.class).checkAndUpdateFloatingWind(req, convertCallback);
    }



    /**
     * Posts the generic failure on the UI thread, so the callback runs after this method returns,
     * not inside it.
     */
    public static <T> void notifyRpcError(Callback<T> callback) {
        // A null callback leaves nobody to notify, so nothing is posted.
        if(callback == null) {
            return;
        }
        final Callback<T> proxy = callback;
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Code "0" matches the immediate invalid-params errors elsewhere, but the reason
                // here is a localized string read from the app context rather than fixed text.
                proxy.onException("0", AppContextHolder.getInstance().getContext().getString(LiveResources.StringResources.dt_live_rpc_error_and_try_again_later));
            }
        });
    }

    /**
     * Returns a Callback that reposts each event to the UI thread; a null callback gives null, not
     * an empty wrapper.
     */
    public static <T> Callback<T> wrapCallback(Callback<T> callback) {
        if (callback == null) {
            return null;
        }
        // Copied into a final local so the anonymous class and its Runnables can capture it.
        final Callback<T> proxy = callback;
        return new Callback<T>() {
            @Override
            public void onSuccess(T o) {
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply is captured and handed to the caller's onSuccess from the UI
                        // thread rather than from the thread that delivered it.
                        proxy.onSuccess(o);
                    }
                });
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        proxy.onException(code, reason);
                        // In debug running mode the error is also toasted after the caller's
                        // handler has run; for example code 0 with reason invalid params shows as
                        // "code=0; reason = invalid params".
                        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                            ToastUtils.show(StringUtils.concat(new String[]{"code=", code, "; reason = ", reason}), null, 0);
                        }
                    }
                });
            }

            @Override
            public void onProgress(T data, int progress) {
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress events take the same UI-thread route as success and error.
                        proxy.onProgress(data, progress);
                    }
                });
            }
        };
    }


    // ---- names the uniform-live helper calls these by ----

    public static void send(CreateLiveAndRoomReqModel req, Callback<CreateLiveAndRoomRspModel> callback) {
        // The overload is picked by request type, so send(CreateLiveAndRoomReqModel) goes to
        // createLiveAndRoom and each overload keeps its target's checks and callback handling.
        createLiveAndRoom(req, callback);
    }

    public static void send(CreateLiveReqModel req, Callback<CreateLiveRspModel> callback) {
        // Keeps createLive's null-request check and its notifyRpcError reply.
        createLive(req, callback);
    }

    public static void send(PublishLiveReqModel req, Callback<PublishLiveRspModel> callback) {
        // Keeps publishLive's liveUuid check.
        publishLive(req, callback);
    }

    public static void send(ListSharedCidsReqModel req, Callback<ListSharedCidsRspModel> callback) {
        // Keeps listSharedCids' failure reporting through UrlReporter.
        listSharedCids(req, callback);
    }

    public static <T> void notifyInvalid(Callback<T> callback) {
        // Behaves like notifyRpcError: a null callback is ignored, otherwise the generic error is
        // posted on the UI thread.
        notifyRpcError(callback);
    }

    public static <T> Callback<T> wrap(Callback<T> callback) {
        // Behaves like wrapCallback, including returning null for a null callback.
        return wrapCallback(callback);
    }

    /** Hands the share-group reply through unchanged. */
    public static final class ShareGroupLiveCallback extends ShareGroupLiveRspCallback {
        /**
         * Inside LiveRpcFacade this nested class shadows the package-level ShareGroupLiveCallback,
         * which handles Void replies and reports failures; code outside must name this one
         * LiveRpcFacade.ShareGroupLiveCallback.
         */
        public ShareGroupLiveCallback(Callback<ShareGroupLiveRspModel> callback) {
            super(callback);
        }
    }

    /** The start-info answer of {@link StartLiveInfoConvertCallback} under another name. */
    public static class GetStartLiveInfoCallback extends StartLiveInfoConvertCallback {
        /**
         * Adds nothing to StartLiveInfoConvertCallback; the raw Callback goes straight to it, so
         * GetStartLiveInfoRspModel replies pass through unchanged.
         */
        public GetStartLiveInfoCallback(Callback callback) {
            super(callback);
        }
    }
}
