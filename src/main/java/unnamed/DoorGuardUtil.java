/*
 * Helpers for door-guard conferences: they recognise such a session by its business type, pick a
 * display name for the visitor, and ask the entrance guard service to open a door. openDoor
 * reports every outcome through the callback instead of throwing or returning a value, including
 * an empty uid and a missing service.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.external.hardware.idl.model.EntranceDeviceResultModel;
import com.alibaba.android.teleconf.external.hardware.idl.model.RemoteControlDoorReqModel;
import com.alibaba.android.teleconf.mozi.external.doorguard.idl.EntranceGuardIService;
import com.alibaba.doraemon.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class DoorGuardUtil {
    public static boolean isDeviceAccessControl(IConfSession iConfSession) {
        // TextUtils.equals tolerates a null bizType, so a session without one returns false.
        return (iConfSession == null || iConfSession.getConfInfo() == null || !TextUtils.equals(iConfSession.getConfInfo().bizType, "device_access_control")) ? false : true;
    }

    /**
     * Starts from the localized visitor label and replaces it with caller_nick from the
     * conference's JSON extInfo when that field is present and non-empty.
     */
    public static String getVisitorName(IConfSession iConfSession) {
        String visitorName = ResourceUtils.getString(ResourceIds3.string.dt_mozi_door_guard_visitor);
        if (iConfSession != null && iConfSession.getConfInfo() != null) {
            String extInfo = iConfSession.getConfInfo().extInfo;
            String result = visitorName;
            if (!TextUtils.isEmpty(extInfo)) {
                try {
                    // optString yields an empty string for a missing key, which the check below
                    // treats as no nickname.
                    String optString = new JSONObject(extInfo).optString("caller_nick");
                    result = visitorName;
                    if (!TextUtils.isEmpty(optString)) {
                        result = optString;
                    }
                } catch (JSONException e) {
                    // Malformed extInfo is only logged and the default label is kept.
                    DDLog.logException("DoorGuardUtil", e);
                    result = visitorName;
                }
            }
            visitorName = result;
        }
        return visitorName;
    }

    public static void openDoor(String deviceUid, final DDCallback callback) {
        if (TextUtils.isEmpty(deviceUid)) {
            callback.onFail(ErrorInfo2.build("openDoor failed: device uid null"));
            return;
        }
        // A missing service fails at once with its own message, separate from server-side
        // failures.
        EntranceGuardIService entranceGuardIService = ServiceLocator.get(EntranceGuardIService.class);
        if (entranceGuardIService == null) {
            callback.onFail(ErrorInfo2.build("openDoor failed: service null"));
            return;
        }
        RemoteControlDoorReqModel remoteControlDoorReqModel = new RemoteControlDoorReqModel();
        // The uid string is parsed to a long, with 0 passed as the fallback value.
        remoteControlDoorReqModel.deviceUid = NumberParser.parseLong(deviceUid, 0L);
        entranceGuardIService.remoteControlDoor(remoteControlDoorReqModel, new LoadCallback<EntranceDeviceResultModel>() {
            @Override
            public final void onLoadSuccess(EntranceDeviceResultModel model) {
                EntranceDeviceResultModel resultModel = model;
                if (resultModel == null) {
                    callback.onFail(ErrorInfo2.build("openDoor failed: result null"));
                } else if (TextUtils.equals(resultModel.code, "0000")) {
                    DDLog.d("DoorGuardUtil", "openDoor success");
                    callback.onSuccess(null);
                } else {
                    callback.onFail(ErrorInfo2.build(StringUtils.getAppendString("openDoor failed:" + resultModel.msg, "-", resultModel.code)));
                }
            }

            @Override
            public final void onException(String errorCode, String errorMessage, Throwable throwable) {
                // Exceptions from the service call arrive here and are reported with their error
                // code and message; the throwable itself is not passed on.
                callback.onFail(ErrorInfo2.build(StringUtils.getAppendString("openDoor exception:", errorCode, "----", errorMessage)));
            }
        });
    }
}
