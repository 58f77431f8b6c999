package unnamed;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.service.NativeApiService;

/**
 * The host's native APIs as a bundle calls them: each request goes to the open API manager's
 * native bridge, which checks the bundle's authorisation and runs the API. Without the bridge no
 * API is supported (1001).
 */
public class NativeServiceManagerBase implements NativeApiService {

    @Override
    public void invokeAsync(ApiRequest request, ApiCallback callback) {
        OpenApiNativeBridge bridge = OpenApiManager.getInstance().getBridge(OpenApiNativeBridge.class);
        if (bridge == null) {
            callback.onException("1001", "no supported async api found: " + request.apiName);
            return;
        }
        bridge.processAsync(request.bundleId, request, callback);
    }
}
