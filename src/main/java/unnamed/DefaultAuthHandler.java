/*
 * Fallback AuthHandler that OpenApiNativeBridge uses when no auth handler plugin loads: auth
 * builds one ApiAuthInfo per requested name, created with the flag true, and passes the list to
 * onSuccess before returning.
 */
package unnamed;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.rimet.extension.openapi.auth.AuthHandler;
import com.alibaba.android.rimet.extension.openapi.auth.model.ApiAuthInfo;

import java.util.ArrayList;
import java.util.List;

public final class DefaultAuthHandler implements AuthHandler {
    @Override
    public void init() {

    }

    @Override
    public void auth(final String bundleId, final List<String> apiList, final ApiCallback<List<ApiAuthInfo>> callback) {
        final List<ApiAuthInfo> result = new ArrayList<ApiAuthInfo>();
        // Output keeps the input order, and a duplicate name gives a duplicate entry; an empty
        // apiList still calls onSuccess, with an empty list.
        for (final String apiName : apiList) {
            result.add(new ApiAuthInfo(apiName, true));
        }
        callback.onSuccess(result);
    }
}
