/*
 * Answers three user bridge APIs: a synchronous login check, and two callback-style calls. One of
 * these reports the user's staff id and corp id in the main realm organization, and the other
 * obtains an auth code for a corp and url. The org-info path runs getMainRealmOrgInfo, which
 * resolves the user and org ids, then getOrgStaffId, which validates both, tries the locally
 * cached employee record and otherwise fetches the profile and picks the matching org through
 * getOrgEmployeeExtension. The auth-code path checks build mode, package name and a gray switch,
 * validates parameters, then hands off to the light-app runtime.
 */
package com.alibaba.android.rimet.extension.api;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.auth.AuthService;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.ApiRequest;
import unnamed.BridgeLogger;
import unnamed.BundleLog;
import unnamed.OpenApi;

public class User extends OpenApi {

    private static final String METHOD_GetMainRealmOrgInfo = "dd.user.getMainRealmOrgInfo";
    private static final String KEY_STAFF_ID = "staffId";
    private static final String KEY_CORP_ID = "corpId";
    private static final String METHOD_IsLogin = "dd.user.isLogin";

    private static final String METHOD_RequestAuthCode= "dd.user.requestAuthCode";
    private static final String GRAY_KEY_AUTHCODE = "enable_request_auth_code_android";

    @Override
    public void init() {
        addApi(new ApiDefinition(METHOD_IsLogin, true));
        addApi(new ApiDefinition(METHOD_GetMainRealmOrgInfo, false));
        addApi(new ApiDefinition(METHOD_RequestAuthCode, false));
    }

    @Override
    public ApiResponse process(String bundleName, ApiRequest apiRequest) {
        if (METHOD_IsLogin.equals(apiRequest.apiName)) {
            return isLogin(apiRequest);
        }

        return super.process(bundleName, apiRequest);
    }

    @Override
    public void process(String bundleName, ApiRequest apiRequest, final ApiCallback<ApiResponse> callback) {
        // A switch on a String throws NullPointerException for a null apiName, so the name must be
        // set; unknown names get 1001.
        switch (apiRequest.apiName) {
            case METHOD_GetMainRealmOrgInfo:
                getMainRealmOrgInfo(apiRequest, callback);
                break;
            case METHOD_RequestAuthCode:
                requestAuthCode(apiRequest, callback);
                break;
            default:
                callback.onException("1001", "not support");
                break;
        }
    }

    /**
     * Resolves the org id in order: 0 when no user is signed in, then the current realm id when it
     * is positive, else the main org employee's orgId once the realm is ready. Example: openId 42,
     * current realm 0, realm ready and main org 7 gives 7; if the realm is not ready, the result
     * is the non-positive current realm id.
     */
    private long getMainRealmOrgId() {
        long orgId = 0;
        long openId = AuthService.getInstance().getOpenId();
        if (openId <= 0) {
            return orgId;
        }

        RealmInterface instance = RealmInterface.getInstance();
        long currentRealmId = instance.getCurrentRealmId();
        if (currentRealmId > 0) {
            return currentRealmId;
        }

        // no vip org, or vip not ready
        if (instance.isReady()) {
            BridgeLogger.log();
            OrgEmployeeExtensionObject mainRealmOrg = ContactInterface.getInstance().getMainOrgEmployee();
            if (mainRealmOrg != null) {
                orgId = mainRealmOrg.orgId;
            }
        } else {
            BridgeLogger.log();
            // currentRealmId is not positive here, so getOrgStaffId will reject it as no vip org.
            orgId = currentRealmId;
        }

        return orgId;
    }

    public void getMainRealmOrgInfo(ApiRequest apiRequest, final ApiCallback<ApiResponse> callback) {
        if (callback == null) {
            return;
        }

        // The user id is checked only in getOrgStaffId, which reports not login before it looks at
        // the org id.
        long userId = AuthService.getInstance().getOpenId();
        long orgId = getMainRealmOrgId();
        // Adapts the listener-based result of getOrgStaffId to the bridge callback, passing errors
        // and data through and ignoring progress.
        ApiEventListener<ApiResponse> listener = new ApiEventListener<ApiResponse>() {
            @Override
            public void onException(String errorCode, String reason) {
                callback.onException(errorCode, reason);
            }

            @Override
            public void onProgress(ApiResponse object, int progess) {

            }

            @Override
            public void onDataReceived(ApiResponse apiResponse) {
                callback.onSuccess(apiResponse);
            }
        };

        getOrgStaffId(userId, orgId, listener);
    }

    /**
     * Both ids must be positive, and each failure is reported with an empty error code. The staff
     * map receives staffId and, when org details exist, corpId before the response is delivered.
     */
    private void getOrgStaffId(final long userId, final long orgId, final ApiEventListener<ApiResponse> listener) {
        if (userId <= 0) {
            listener.onException("", "not login");
            BridgeLogger.log();
            return;
        }

        if (orgId <= 0) {
            listener.onException("", "no vip org");
            BridgeLogger.log();
            return;
        }

        final Map<String, String> staff = new HashMap<>();
        final ApiResponse response = new ApiResponse(staff);

        OrgEmployeeExtensionObject orgEmployeeExtensionObject = ContactInterface.getInstance().getOrgEmployee(orgId);
        // The cached record is used only when it has a non-empty orgStaffId; otherwise the profile
        // is fetched remotely.
        if (orgEmployeeExtensionObject != null && orgEmployeeExtensionObject.orgStaffId != null && orgEmployeeExtensionObject.orgStaffId.length() > 0) {
            staff.put(KEY_STAFF_ID, orgEmployeeExtensionObject.orgStaffId);
            if (orgEmployeeExtensionObject.orgDetail != null) {
                staff.put(KEY_CORP_ID, orgEmployeeExtensionObject.orgDetail.corpId);
            }
            listener.onDataReceived(response);
            return;
        }

        // not cached locally, fetch the profile remotely
        ContactInterface.getInstance().fetchUserProfile(userId, orgId, new ApiEventListener<UserProfileExtensionObject>(){
            @Override
            public void onException(String errorCode, String reason) {
                listener.onException(errorCode, reason);
                BridgeLogger.log();
            }

            @Override
            public void onProgress(UserProfileExtensionObject object, int progess) {

            }

            @Override
            public void onDataReceived(UserProfileExtensionObject object) {
                // If the profile holds no entry for orgId, the response is still delivered as a
                // success, with an empty staff map.
                OrgEmployeeExtensionObject orgObject = getOrgEmployeeExtension(object, orgId);
                if (orgObject != null) {
                    staff.put(KEY_STAFF_ID, orgObject.orgStaffId);
                    if (orgObject.orgDetail != null) {
                        staff.put(KEY_CORP_ID, orgObject.orgDetail.corpId);
                    }
                }
                listener.onDataReceived(response);
            }
        });
    }

    /**
     * Returns the first non-null employee entry whose orgId matches. Returns null when the profile
     * or its list is null or nothing matches, and a null result is logged as an error.
     */
    private OrgEmployeeExtensionObject getOrgEmployeeExtension(UserProfileExtensionObject user, long orgId) {
        OrgEmployeeExtensionObject object = null;
        if (user == null) {
            BundleLog.error("getOrgEmployeeExtension: profile null");
        }
        else if (user.orgEmployees != null) {
            for (OrgEmployeeExtensionObject org : user.orgEmployees) {
                if (org != null && org.orgId == orgId) {
                    object = org;
                    break;
                }
            }
        }
        if (object == null) {
            BundleLog.error("getOrgEmployeeExtension err: org object null");
        }
        return object;
    }

    public ApiResponse isLogin(ApiRequest apiRequest) {
        // Login here is judged by the user engine's current uid being positive, not by the
        // AuthService open id the other APIs use.
        long openId = UserEngineInterface.getInstance().getCurrentUid();
        boolean isLogin = openId > 0;
        return new ApiResponse(isLogin);
    }

    public void requestAuthCode(ApiRequest apiRequest, final ApiCallback<ApiResponse> callback) {
        if (callback == null) {
            return;
        }

        // The call is refused with 1003 only in release mode, when the package name differs from
        // the fixed one and the gray switch (default false) is off. Any non-release mode passes
        // this gate.
        boolean isDingTalk = AppContextHolder.getInstance().getContext().getPackageName().equals("com.alibaba.android.rimet.aliding");
        boolean isGray = GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), Module.GENERAL.getValue(), GRAY_KEY_AUTHCODE, false);
        boolean isRelease = Doraemon.getRunningMode() == Doraemon.MODE_RELEASE;
        if (isRelease && !isDingTalk && !isGray) {
            callback.onException("1003", "api has no authority");
            return;
        }

        // Both corpId and url must be non-empty. They are checked only after authority, so a
        // refused caller gets 1003 even with bad parameters.
        final String corpId = apiRequest.getParam("corpId");
        String url = apiRequest.getParam("url");
        if (TextUtils.isEmpty(corpId) || TextUtils.isEmpty(url)) {
            callback.onException("1004", "param corpId or url null");
            return;
        }

        // The runtime's auth code string is returned unchanged as the response payload, and errors
        // pass through with their own code.
        LightAppRuntimeReverseInterface.getInterfaceImpl().requestAuthCode(corpId, url, new ApiEventListener<String>(){
            @Override
            public void onException(String errorCode, String reason) {
                callback.onException(errorCode, reason);
            }

            @Override
            public void onProgress(String object, int progess) {

            }

            @Override
            public void onDataReceived(String authcode) {
                callback.onSuccess(new ApiResponse(authcode));
            }
        });
    }
}
