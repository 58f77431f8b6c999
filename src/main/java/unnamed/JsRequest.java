/*
 * Bundles a JS call's Android context with its JSON params and reads the bundle id, api and
 * subject id from them. Each getter returns null when params is null. Missing keys come back as
 * empty strings, because optString is used.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public final class JsRequest {

    public String bundleIdCache;
    public JSONObject params;
    public Context context;

    public JsRequest(Context context, JSONObject params) {
        this.context = context;
        this.params = params;
    }

    /**
     * 获取bundleId，缺省时回退到 app_id
     *
     * @return bundleId
     */
    public final String getBundleId() {
        // Only a non-empty id is cached, so an empty result is looked up again on each call. A
        // cached id wins even if params change later.
        if (!TextUtils.isEmpty(bundleIdCache)) {
            return bundleIdCache;
        }
        // Example: params {"app_id":"a1"} gives an empty bundle_id, then falls back to "a1", which
        // is cached.
        String bundleId = params == null ? null : params.optString("bundle_id");
        if (TextUtils.isEmpty(bundleId)) {
            bundleId = params == null ? null : params.optString("app_id");
        }
        if (!TextUtils.isEmpty(bundleId)) {
            bundleIdCache = bundleId;
        }
        return bundleId;
    }

    public final String getApi() {
        // A missing api key gives an empty string, not null.
        return params == null ? null : params.optString("api");
    }

    public final String getSubjectId() {
        if (params == null) {
            return null;
        }
        String subjectId = params.optString("subject_id");
        // subject_id wins; channel is read only when subject_id is missing or empty.
        if (TextUtils.isEmpty(subjectId)) {
            subjectId = params.optString("channel");
        }
        return subjectId;
    }
}
