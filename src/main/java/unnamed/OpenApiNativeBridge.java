/*
 * Runs native open API calls against the OpenApi list held by the manager. setManager has to be
 * called first: it stores the manager and loads an AuthHandler plugin, falling back to
 * DefaultAuthHandler. processSync picks an API that supports synchronous use and runs it with no
 * auth check, returning error 1001 when none is found. processAsync picks an asynchronous API and
 * asks the auth handler about that one name. It runs the API only when the matching entry has
 * validateResult set, and otherwise reports 1001, 1002 or 1005 through the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.rimet.extension.openapi.auth.AuthHandler;
import com.alibaba.android.rimet.extension.openapi.auth.model.ApiAuthInfo;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.Collections;
import java.util.List;

@RegisterPlugin("dingtalk_openapi_native_bridge")
public class OpenApiNativeBridge extends OpenApiBridge {
    private AuthHandler authHandler;
    /**
     * Created along with the bridge; its config is the one the auth handler lookup reads.
     */
    private final NativeAuthContainer authContainer = new NativeAuthContainer();

    @Override
    public final void setManager(final OpenApiManager manager) {
        super.setManager(manager);

        this.authHandler = PluginLoader.loadPlugin(authContainer.rawConfig, "get_native_auth_handler", authContainer, "", AuthHandler.class, false);
        if (this.authHandler == null) {
            this.authHandler = new DefaultAuthHandler();
        }
        // init runs on the handler loaded by this call, whether that is the plugin or the default.
        this.authHandler.init();
    }

    private OpenApi findApi(final String api, final boolean sync) {
        // The first match in openApis order wins, and null entries are skipped.
        for (final OpenApi api2 : manager.openApis) {
            if (api2 != null && api2.isSupportApi(api, sync)) {
                return api2;
            }
        }
        return null;
    }

    public final ApiResponse processSync(String bundleId, final ApiRequest request) {
        final OpenApi api = findApi(request.apiName, true);
        if (api == null) {
            BundleLog.error("no supported sync api found: " + request.apiName);
            return new ApiResponse(ApiResponse.Type.ERROR, 1001);
        }
        else {
            return api.process(bundleId, request);
        }
    }

    public final void processAsync(final String bundleId, final ApiRequest request, final ApiCallback<ApiResponse> callback) {
        final OpenApi api = findApi(request.apiName, false);
        if (api == null) {
            callback.onException("1001", "no supported async api found: " + request.apiName);
        }
        else {
            this.authHandler.auth(bundleId, Collections.singletonList(request.apiName), new ApiCallback<List<ApiAuthInfo>>() {
                @Override
                public final void onSuccess(final List<ApiAuthInfo> list) {
                    ApiAuthInfo result = null;
                    // Only the entry whose name equals the requested api counts; an empty or
                    // unrelated list leads to error 1002.
                    for (final ApiAuthInfo info : list) {
                        if (TextUtils.equals(request.apiName, info.name)) {
                            result = info;
                            break;
                        }
                    }
                    if (result == null) {
                        callback.onException("1002", "auth info is invalid!");
                    }
                    else if (!result.validateResult) {
                        callback.onException("1005", "has no permission for api " + request.apiName);
                    }
                    else {
                        api.process(bundleId, request, callback);
                    }
                }

                @Override
                public final void onException(final String errorCode, final String errorMsg) {
                    // Auth failures are passed through with the handler's own code and message.
                    callback.onException(errorCode, errorMsg);
                }
            });
        }
    }
}
