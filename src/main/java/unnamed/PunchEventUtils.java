/*
 * Helpers for punch events. attachSecurityInfo stamps upload events with device identifiers and
 * per-corp security info, then reports them back through a callback in groups. mergeCheckResults
 * collapses check results gathered from several sets into one JSON array: buildKey drives the
 * first merge, mergeByBizCode the second, and the three ToJson methods render the BLE, Wi-Fi and
 * POI results. preloadSceneIcons requests every scene icon image from a task posted to the
 * main-thread handler.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.dingtalk.guardinterface.DoorGuardInterface;
import com.alibaba.android.dingtalk.smartwork.idl.model.BleCheckResultModel;
import com.alibaba.android.dingtalk.smartwork.idl.model.PoiCheckResultModel;
import com.alibaba.android.dingtalk.smartwork.idl.model.SecurityInfoModel;
import com.alibaba.android.dingtalk.smartwork.idl.model.WifiCheckResultModel;
import com.alibaba.android.dingtalk.smartwork.punchevent.idl.model.PunchEventUploadModel;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.Callback;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;
import com.taobao.dp.DeviceSecuritySDK;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PunchEventUtils {
    /**
     * The callback can fire several times: once with all events that lack a corpId, then once per
     * corpId group as its security info arrives, or onException for a group that fails. Example: A
     * (no corp), B and C (corp x) and D (corp y) give onSuccess([A]), then onSuccess([B, C]) and
     * onSuccess([D]) in whatever order the lookups finish. Events are changed in place, and empty
     * or null input is returned at once.
     */
    public static void attachSecurityInfo(List<PunchEventUploadModel> events, final Callback<List<PunchEventUploadModel>> callback) {
        if (CollectionUtils.isEmpty((Collection<?>) events)) {
            callback.onSuccess(events);
            return;
        }
        String deviceId = LightAppRuntimeReverseInterface.getInterfaceImpl().getUTUtdid();
        // Stays null if the security SDK throws, so the events then carry a null umidToken and the
        // error is dropped.
        String umidToken = null;
        try {
            umidToken = DeviceSecuritySDK.getInstance(AppContextHolder.get().getContext()).getSecurityToken();
        } catch (Throwable th) {
        }
        List<PunchEventUploadModel> noCorpIds = new ArrayList();
        Map<String, List<PunchEventUploadModel>> corpId2EventsMaps = new HashMap();
        // Every non-null event gets the same deviceId and umidToken before grouping, while null
        // events are skipped and join no group.
        for (PunchEventUploadModel event : events) {
            if (event != null) {
                event.umidToken = umidToken;
                event.deviceId = deviceId;
                String corpId = event.corpId;
                if (TextUtils.isEmpty(corpId)) {
                    noCorpIds.add(event);
                } else {
                    if (corpId2EventsMaps.get(corpId) == null) {
                        corpId2EventsMaps.put(corpId, new ArrayList());
                    }
                    corpId2EventsMaps.get(corpId).add(event);
                }
            }
        }
        if (!noCorpIds.isEmpty()) {
            callback.onSuccess(noCorpIds);
        }
        // Reached only when every event in a non-empty list was null, so the original list, nulls
        // included, is passed on and the caller still gets one callback.
        if (corpId2EventsMaps.isEmpty() && noCorpIds.isEmpty()) {
            callback.onSuccess(events);
            return;
        }
        // Groups are visited in HashMap order, and each one starts its own asynchronous lookup
        // keyed by its corpId.
        for (Map.Entry<String, List<PunchEventUploadModel>> corpId2Events : corpId2EventsMaps.entrySet()) {
            if (corpId2Events != null) {
                final List<PunchEventUploadModel> events2Attach = (List) corpId2Events.getValue();
                if (events2Attach != null) {
                    events2Attach.removeAll(Collections.singleton((PunchEventUploadModel) null));
                    if (!events2Attach.isEmpty()) {
                        LightAppRuntimeReverseInterface.getInterfaceImpl().getSecurityInfo((String) corpId2Events.getKey(), new Callback() {
                            @Override
                            public final void onSuccess(Object obj) {
                                // Every event in the group is given the same SecurityInfoModel
                                // instance, so they all share it.
                                SecurityInfoModel securityInfoModel = (SecurityInfoModel) obj;
                                Iterator it = events2Attach.iterator();
                                while (it.hasNext()) {
                                    PunchEventUploadModel event = (PunchEventUploadModel) it.next();
                                    event.securityInfo = securityInfoModel;
                                }
                                callback.onSuccess(events2Attach);
                            }

                            @Override
                            public final void onProgress(Object object, int progress) {
                            }

                            @Override
                            public final void onException(String code, String reason) {
                                // A failure reports only code and reason; the group's events are
                                // not passed back, though they already hold deviceId and
                                // umidToken.
                                callback.onException(code, reason);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Returns null when either part is empty; otherwise the two parts are appended around "_".
     * mergeCheckResults passes outerId first and bizCode second, so there two events match only
     * when both values agree.
     */
    public static String buildKey(String bizCode, String subKey) {
        if (TextUtils.isEmpty(bizCode) || TextUtils.isEmpty(subKey)) {
            return null;
        }
        return CommonUtils.getAppendString(bizCode, "_", subKey);
    }

    public static boolean isAppInBackground() {
        return ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).isBackground();
    }

    /**
     * Returns at once for a null map or one with no values. values() is a view backed by the map,
     * so the posted task iterates whatever the map holds when the task runs.
     */
    public static void preloadSceneIcons(Map<String, SceneIcon> sceneIconMap) {
        if (sceneIconMap == null) {
            return;
        }
        final Collection<SceneIcon> icons = sceneIconMap.values();
        if (!CollectionUtils.isEmpty(icons)) {
            MainThreadHandler.get().post(new Runnable() {
                @Override
                public final void run() {
                    for (SceneIcon icon : icons) {
                        if (icon != null) {
                            String iconUrl = icon.iconUrl;
                            String unescapedMediaIdUri = iconUrl;
                            // Media-id URIs are turned into HTTP URLs, and if that conversion
                            // throws, the stack trace is printed and the original iconUrl is
                            // loaded instead.
                            if (MediaIdManager.isMediaIdUri(iconUrl)) {
                                try {
                                    unescapedMediaIdUri = MediaIdManager.transferToHttpUrl(unescapedMediaIdUri);
                                } catch (MediaIdEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Null or empty URLs are skipped, and the loaded drawable is not kept,
                            // since both callbacks only log the icon's bizCode.
                            if (!TextUtils.isEmpty(unescapedMediaIdUri)) {
                                Logger.log("punch_event", "PunchEventUtils", CommonUtils.getAppendString("[Util] preloadSceneObjectIcon start, bizCode=", icon.bizCode));
                                ((ImageMagician) Doraemon.getArtifact("IMAGE")).loadImageDrawable(unescapedMediaIdUri, 8, false, new HashMap(), new HashMap(), new ImageMagician.DrawableLoadCallback() {
                                    @Override
                                    public final void onSuccess(Drawable drawable) {
                                        Logger.log("punch_event", "PunchEventUtils", CommonUtils.getAppendString("[Util] preloadSceneObjectIcon load onSuccess, bizCode=", icon.bizCode));
                                    }

                                    @Override
                                    public final void onException(String errCode, String reason) {
                                        Logger.log("punch_event", "PunchEventUtils", CommonUtils.getAppendString("[Util] preloadSceneObjectIcon load onException, bizCode=", icon.bizCode, "err=", errCode, "; msg=", reason));
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns null for null or empty input, but an empty array when no event survives. In the
     * first pass, events sharing outerId and bizCode collapse into the first one seen, whose
     * checkResults absorb the later maps through putAll, so a later result of the same type
     * replaces an earlier one. Example: {1: ble} followed by {2: wifi} gives {1: ble, 2: wifi}.
     * The first event is changed in place, and if it had no map it takes the other event's map by
     * reference.
     */
    public static JSONArray mergeCheckResults(Collection<Set<PunchEvent>> checkResultEvents) {
        if (CollectionUtils.isEmpty((Collection<?>) checkResultEvents)) {
            return null;
        }
        String key;
        PunchEvent event;
        JSONObject jsonObject;
        Map<String, PunchEvent> objMap = new HashMap();
        for (Set<PunchEvent> events : checkResultEvents) {
            if (!CollectionUtils.isEmpty((Collection<?>) events)) {
                for (PunchEvent punchEvent : events) {
                    if (punchEvent != null) {
                        key = buildKey(punchEvent.outerId, punchEvent.bizCode);
                        // An event with an empty outerId or bizCode gives a null key and is
                        // dropped here.
                        if (!TextUtils.isEmpty(key)) {
                            event = (PunchEvent) objMap.get(key);
                            if (event == null) {
                                objMap.put(key, punchEvent);
                            } else {
                                if (event.checkResults == null) {
                                    event.checkResults = punchEvent.checkResults;
                                } else if (punchEvent.checkResults != null) {
                                    event.checkResults.putAll(punchEvent.checkResults);
                                }
                            }
                        }
                    }
                }
            }
        }
        // In the second pass, mergeByBizCode folds together events that share bizCode and subKey.
        Set<PunchEvent> finalEvents = mergeByBizCode(new HashSet(objMap.values()));
        JSONArray array = new JSONArray();
        for (PunchEvent punchEvent2 : finalEvents) {
            if (punchEvent2 != null) {
                jsonObject = new JSONObject();
                try {
                    // JSONObject.put with a null value removes the key, so a null corpId or
                    // bizContext just leaves that field out.
                    jsonObject.put("outerId", punchEvent2.outerId);
                    jsonObject.put("bizCode", punchEvent2.bizCode);
                    jsonObject.put("corpId", punchEvent2.corpId);
                    jsonObject.put("bizContext", punchEvent2.bizContext);
                    Map<Integer, CheckResult> checkResults = punchEvent2.checkResults;
                    // Results are looked up by type key: 1 is written only if it is a
                    // BleCheckResultModel, 2 only if a WifiCheckResultModel, and 3 only if a
                    // PoiCheckResultModel, while any other key or class is left out of the JSON.
                    if (!(checkResults == null || checkResults.isEmpty())) {
                        CheckResult checkResultModel = (CheckResult) checkResults.get(Integer.valueOf(1));
                        if (checkResultModel != null && (checkResultModel instanceof BleCheckResultModel)) {
                            jsonObject.put("bleCheckResult", bleCheckResultToJson((BleCheckResultModel) checkResultModel));
                        }
                        checkResultModel = (CheckResult) checkResults.get(Integer.valueOf(2));
                        if (checkResultModel != null && (checkResultModel instanceof WifiCheckResultModel)) {
                            jsonObject.put("wifiCheckResult", wifiCheckResultToJson((WifiCheckResultModel) checkResultModel));
                        }
                        checkResultModel = (CheckResult) checkResults.get(Integer.valueOf(3));
                        if (checkResultModel != null && (checkResultModel instanceof PoiCheckResultModel)) {
                            jsonObject.put("poiCheckResult", poiCheckResultToJson((PoiCheckResultModel) checkResultModel));
                        }
                    }
                    array.put(jsonObject);
                } catch (JSONException e) {
                    Logger.log("punch_event", "PunchEventUtils", CommonUtils.getAppendString("[Util] mergePunchEventCheckResult json error=", CommonUtils.getStackMsg(e)));
                }
            }
        }
        return array;
    }

    /**
     * Null or empty input is returned as given. Events missing outerId or bizCode are dropped, and
     * those without a subKey pass through unchanged. Events sharing bizCode and subKey collapse
     * into the one with the shorter outerId, or the current one on a tie, which receives a new map
     * in which the stored event's entries win on equal keys. Example: stored "abc" with {1: x} and
     * current "ab" with {1: y, 3: z} keep "ab" with {1: x, 3: z}. Which event counts as stored
     * depends on set iteration order.
     */
    public static Set<PunchEvent> mergeByBizCode(Set<PunchEvent> checkCompleteEvents) {
        if (CollectionUtils.isEmpty((Collection<?>) checkCompleteEvents)) {
            return checkCompleteEvents;
        }
        Set<PunchEvent> result = new HashSet();
        Map<String, PunchEvent> objMap = new HashMap();
        for (PunchEvent event : checkCompleteEvents) {
            if (event != null && !TextUtils.isEmpty(event.outerId) && !TextUtils.isEmpty(event.bizCode)) {
                if (TextUtils.isEmpty(event.subKey)) {
                    result.add(event);
                } else {
                    String bizCode = CommonUtils.getAppendString(new Object[]{event.bizCode, "_", event.subKey});
                    PunchEvent exist = (PunchEvent) objMap.get(bizCode);
                    if (exist == null) {
                        objMap.put(bizCode, event);
                    } else {
                        PunchEvent newEvent = event.outerId.length() > exist.outerId.length() ? exist : event;
                        Map<Integer, CheckResult> newCheckResults = new HashMap();
                        if (event.checkResults != null) {
                            newCheckResults.putAll(event.checkResults);
                        }
                        if (exist.checkResults != null) {
                            newCheckResults.putAll(exist.checkResults);
                        }
                        newEvent.checkResults = newCheckResults;
                        objMap.put(bizCode, newEvent);
                    }
                }
            }
        }
        result.addAll(objMap.values());
        return result;
    }

    /**
     * Null input gives an empty object. Numeric ids are written as strings through String.valueOf,
     * and retainData is Base64 with flag 2 (NO_WRAP, so no line breaks), or "" when it is null or
     * empty.
     */
    public static JSONObject bleCheckResultToJson(BleCheckResultModel bleCheckResultModel) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (bleCheckResultModel == null) {
            return jsonObject;
        }
        jsonObject.put("deviceUid", String.valueOf(bleCheckResultModel.deviceUid));
        jsonObject.put("devId", String.valueOf(bleCheckResultModel.devId));
        jsonObject.put("devServiceId", String.valueOf(bleCheckResultModel.devServiceId));
        jsonObject.put("major", String.valueOf(bleCheckResultModel.major));
        jsonObject.put("minor", String.valueOf(bleCheckResultModel.minor));
        byte[] retainBytes = bleCheckResultModel.retainData;
        jsonObject.put("retainData", (retainBytes == null || retainBytes.length == 0) ? "" : Base64.encodeToString(retainBytes, 2));
        // The protocol fields are added only when the door guard implementation reports BLE
        // counter protocol support, so the JSON shape depends on that runtime check.
        if (DoorGuardInterface.getInterfaceImpl().isSupportBleCounterProtocol()) {
            jsonObject.put("protocolVersion", bleCheckResultModel.protocolVersion);
            jsonObject.put("protocolModel", bleCheckResultModel.protocolModel);
        }
        return jsonObject;
    }

    /**
     * Null input gives an empty object, and a null macAddress or ssid leaves that key out, because
     * put with a null value removes the key.
     */
    public static JSONObject wifiCheckResultToJson(WifiCheckResultModel wifiCheckResultModel) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (wifiCheckResultModel == null) {
            return jsonObject;
        }
        jsonObject.put("macAddress", wifiCheckResultModel.macAddress);
        jsonObject.put("ssid", wifiCheckResultModel.ssid);
        return jsonObject;
    }

    /**
     * Null input gives an empty object, and lat, lon and accuracy are written as strings rather
     * than numbers.
     */
    public static JSONObject poiCheckResultToJson(PoiCheckResultModel poiCheckResultModel) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (poiCheckResultModel == null) {
            return jsonObject;
        }
        jsonObject.put("lat", String.valueOf(poiCheckResultModel.lat));
        jsonObject.put("lon", String.valueOf(poiCheckResultModel.lon));
        jsonObject.put("accuracy", String.valueOf(poiCheckResultModel.accuracy));
        return jsonObject;
    }
}
