/*
 * Handles the get.idp.callback request from the web page. It saves the callbackurl parameter
 * through SPUtils, answers the page at once with an empty success, then asks the host
 * asynchronously for the main-realm organisation info. On success, the staffId from that result is
 * RSA-encrypted with a fixed public key and handed to a network call that requests the IDP token.
 * Other APIs go to the base handler, and failures are only logged.
 */
package unnamed;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.service.LogService;
import com.alibaba.android.dingtalk.extension.service.NativeApiService;
import com.alibaba.dingtalk.extension.annotation.JSModule;
import com.ixvifen.countrygarden.http.NetWorkCallUtil;
import com.ixvifen.countrygarden.utils.RsaUtils;
import com.ixvifen.countrygarden.utils.SPUtils;

import org.json.JSONObject;

import java.util.Map;

@JSModule
public final class IdpCallbackModule extends PluginBase {

    //统一的日志控制
    static void log(String msg) {
        // All log lines here go out at warning level under one shared tag.
        BundleApp.getHostContext().getService(LogService.class).warning("bamcountrygardenbundlelog", msg);
    }

    @Override
    public final void handle(final JsRequest jsRequest, final CallbackSender callbackSender) {
        if ("get.idp.callback".equals(jsRequest.getApi())) {
            JSONObject mParams = jsRequest.params;

            // optString returns an empty string when the key is absent, so an empty URL is saved
            // instead of failing.
            String url = mParams.optString("callbackurl");
            log("get url from web："+url);

            //保存 url
            SPUtils.put(BundleApp.getHostContext().context, "callbackurl", url);
            //返回给前端
            callbackSender.success(null);

            // The page has already had its reply, so the token fetch below runs after the request
            // completes and its outcome never reaches the page through this callback.
            NativeApiService nativeApiService = BundleApp.getHostContext().getService(NativeApiService.class);
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.apiName = "dd.user.getMainRealmOrgInfo";
            apiRequest.bundleId = "bamcountrygardenbundle";
            nativeApiService.invokeAsync(apiRequest, new ApiCallback() {
                public void onSuccess(Object o) {
                    ApiResponse apiResponse = (ApiResponse) o;
                    // Null or unsuccessful responses are dropped without logging. Only a missing
                    // result map is logged.
                    if (apiResponse != null) {
                        if (apiResponse.isSuccess()) {
                            Map<String, String> mapResult = apiResponse.getMapResult();
                            if (mapResult != null) {

                                // A missing staffId comes back as null and is passed to encryption
                                // as is.
                                String staffId = mapResult.get("staffId");
                                log("get staffId："+staffId);

                                // The embedded string is the public key. The encrypted staffId is
                                // the value the token request sends.
                                String encrypt = RsaUtils.encrypt(staffId,
                                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCpBoPwKBH+o05XPFFargcYc4fXLd2l5JPUhjOw3UWjtA78/CkAoB805BTl5M2NQgPlHxmYc6cwLfd0ySaRvBaV1C0csK45dbQxCATdANraVnH8mn+7+36gKrm4sImJcAoOyV+w2mfHGstijbIJepO2vwYAt8ZBhAc1imBGRkFt7wIDAQAB");
                                log("get encrypt staffId："+encrypt);


                                //网络请求 获取token
                                NetWorkCallUtil.Builder().getIDPToken(encrypt);

                            }else{
                                log("get mapResult null");
                            }
                        }
                    }
                }

                public void onException(String code, String reason) {
                    log("onException："+code +","+reason);
                }
            });

        } else {
            // Any other API name goes to the base plugin's handling.
            super.handle(jsRequest, callbackSender);
        }
    }

}
