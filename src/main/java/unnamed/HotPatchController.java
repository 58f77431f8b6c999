/*
 * Decides whether to downgrade hot patches or to supply patch configuration, based on where the
 * request came from. A downgrade config with an "all versions" flag or a version list is checked
 * first; on a match, the patch manager's collection is cleared, and the success or failure is
 * traced and logged. Otherwise a fetcher is registered with InstantRunManager. That fetcher turns
 * an MTOP response, push data or a fresh synchronous MTOP request into either an onSuccess call
 * carrying the config string or an onFailure call with a numeric code. The class is a lazily
 * created singleton, and fetchAndApplyPatch is synchronized on it.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.hotpatch.HotPatchSource;
import com.alibaba.android.dingtalkbase.hotpatch.InstantRunManager;
import com.alibaba.android.dingtalkbase.hotpatch.PatchInfoCallback;
import com.alibaba.android.dingtalkbase.hotpatch.PatchInfoFetcher;
import com.alibaba.android.rimet.biz.update.MtopClientMudpUpdateRequest;
import com.alibaba.android.rimet.instant.HotPatchRequestManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.auth.AuthService;

import java.util.Locale;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public final class HotPatchController {

    public final synchronized void fetchAndApplyPatch(final Context appContext,
                                             final MtopResponse response,
                                             final String pushData,
                                             final HotPatchSource source) {
        // On a downgrade match, the method returns after tracing and never registers a fetcher. A
        // failure while clearing is reported with code 1020, and a null exception message becomes
        // an empty string.
        if (shouldDowngrade(appContext)) {
            HotPatchTracker.beginTrace();
            HotPatchTracker.endTrace();
            try {
                final InstantRunManager irManager = InstantRunManager.a();
                irManager.a.clear();
                HotPatchTracker.beginTrace();
                HotPatchTracker.addTag("HotPatchDowngrading", source.value);
                HotPatchStatistics.logEvent("[HotPatchStatistics] onPatchDowngradingSuccess");
            } catch (Exception e) {
                HotPatchTracker.beginTrace();
                final String errMsg = e.getMessage();
                HotPatchTracker.addFailureTag("HotPatchDowngrading",
                        "1020", errMsg == null ? "" : errMsg, source.value);
                HotPatchErrorLog.logFailure("[HotPatchStatistics]  onPatchDowngradingFailed", "1020", errMsg == null ? "" : errMsg);
            }
            return;
        }
        InstantRunManager.a().a(new PatchInfoFetcher() {
            @Override
            public void doFetch(final PatchInfoCallback callback) {
                // For the APK-update path, the response was obtained by the caller. The order of
                // checks decides the code: null gives 1010, an invalid session gives 1011, any
                // system, network, expired, 41X or API-locked state gives 1012, and API success
                // passes the body bytes on as a string. Anything else gives 1013. For example, a
                // response that is both session-invalid and a network error is reported as 1011.
                if (source == HotPatchSource.FROM_APP_STARTUP_APK_UPDATE) {
                    if (callback != null) {
                        if (response == null) {
                            callback.onFailure(source, 1010, "patch config download response is null");
                        } else if (response.isSessionInvalid()) {
                            callback.onFailure(source, 1011, "patch config download session invalid");
                        } else if (response.isSystemError() || response.isNetworkError() || response.isExpiredRequest() || response.is41XResult() || response.isApiLockedResult()) {
                            callback.onFailure(source, 1012, "patch config download response network failure");
                        } else if (response.isApiSuccess()) {
                            final byte[] bytes = response.getBytedata();
                            final String patchConfigString = new String(bytes);
                            callback.onSuccess(source, patchConfigString);
                        } else {
                            callback.onFailure(source, 1013, "patch config download response unknown error");
                        }
                    }
                } else if (source == HotPatchSource.FROM_GAEA_PUSH && !TextUtils.isEmpty(pushData)) {
                    if (callback != null) {
                        callback.onSuccess(source, pushData);
                    }
                } else if (source == HotPatchSource.FROM_APP_STARTUP_PULL) {
                    HotPatchRequestManager.a();
                    final Context context = appContext;
                    // Applies the same null, session, network, success and unknown classification
                    // as the APK-update branch, but to the response of the request built below.
                    final HotPatchRequestManager.PatchResponseCallback responseCallback = new HotPatchRequestManager.PatchResponseCallback() {
                        @Override // com.alibaba.android.rimet.instant.HotPatchRequestManager.PatchResponseCallback
                        public final void onCallback(MtopResponse response2) {
                            if (callback != null) {
                                if (response2 == null) {
                                    callback.onFailure(source, 1010, "patch config download response is null");
                                } else if (response2.isSessionInvalid()) {
                                    callback.onFailure(source, 1011, "patch config download session invalid");
                                } else if (response2.isSystemError() || response2.isNetworkError() || response2.isExpiredRequest() || response2.is41XResult() || response2.isApiLockedResult()) {
                                    callback.onFailure(source, 1012, "patch config download response network failure");
                                } else if (response2.isApiSuccess()) {
                                    final byte[] bytes = response2.getBytedata();
                                    final String patchConfigString = new String(bytes);
                                    callback.onSuccess(source, patchConfigString);
                                } else {
                                    callback.onFailure(source, 1013, "patch config download response unknown error");
                                }
                            }
                        }
                    };
                    // The request carries app version, device identifier, manufacturer, model, API
                    // level, an adhoc id derived from the open id, an MD5 of the app signature,
                    // the default locale and the network status. The network status string must
                    // parse as a long, or parseLong throws here.
                    MtopClientMudpUpdateRequest mtopClientMudpUpdateRequest = new MtopClientMudpUpdateRequest();
                    mtopClientMudpUpdateRequest.appVersion = DpUtils.getAppVersion(context);
                    mtopClientMudpUpdateRequest.identifier = DeviceInfoUtils.getIdentifier();
                    mtopClientMudpUpdateRequest.brand = Build.MANUFACTURER;
                    mtopClientMudpUpdateRequest.model = com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL();
                    mtopClientMudpUpdateRequest.apiLevel = Build.VERSION.SDK_INT;
                    mtopClientMudpUpdateRequest.adhocUserId = AdhocIdUtils.toAdhocId(String.valueOf(AuthService.getInstance().getOpenId()));
                    mtopClientMudpUpdateRequest.md5Sum = Md5Utils.md5(DeviceInfoUtils.getSignature(context));
                    mtopClientMudpUpdateRequest.locale = Locale.getDefault().toString();
                    mtopClientMudpUpdateRequest.netStatus = Long.parseLong(DeviceInfoUtils.getNetworkStatus(context));
                    // The same app key value is used both to pick the Mtop instance and to build
                    // the request.
                    final String appKey = HotPatchRequestManager.a(context);
                    MtopBuilder mtopBuilder = Mtop.instance(context, appKey).build(mtopClientMudpUpdateRequest, appKey);
                    mtopBuilder.reqMethod(MethodEnum.POST);
                    mtopBuilder.setJsonType(JsonTypeEnum.JSON);
                    // syncRequest blocks the thread running doFetch until the POST completes, and
                    // then the result is classified right away.
                    responseCallback.onCallback(mtopBuilder.syncRequest());
                }
            }
        });
    }

    // Downgrade when the config covers all versions or lists the current app version.
    private static boolean shouldDowngrade(Context context) {
        // An empty or missing config means no downgrade.
        String configJsonStr = AppConfig3.getDowngradeConfig();
        if (TextUtils.isEmpty(configJsonStr)) {
            return false;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(configJsonStr);
            // For example, {"downgrading_all":false,"downgrading_versions":["1.2.3"]} with app
            // version "1.2.3" returns true at the loop. With version "1.2.4", it falls through to
            // false. Entries that are not strings never match.
            if (jsonObject.getBooleanValue("downgrading_all")) {
                return true;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("downgrading_versions");
            if (jsonArray != null && !jsonArray.isEmpty()) {
                String appVersion = DpUtils.getAppVersion(context);
                for (Object o : jsonArray) {
                    if (o instanceof String && appVersion.equals(o.toString())) {
                        return true;
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }


    private static volatile HotPatchController instance = null;

    private HotPatchController() {
    }

    /**
     * Synchronized lazy creation, so concurrent first callers share one instance.
     */
    public static synchronized HotPatchController getInstance() {
        if (instance == null) {
            instance = new HotPatchController();
        }
        return instance;
    }
}
