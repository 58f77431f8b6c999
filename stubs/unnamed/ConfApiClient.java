// Stand-in for the conference server's config API and its client: the server holds a JSON text per
// API name; none is published here, so a request answers that it holds none (null).
package unnamed;

import com.alibaba.android.mozisdk.utils.DDCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfApiClient {

    private static final ConfApiClient INSTANCE = new ConfApiClient();

    /** The server's answers by API name. */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    private ConfApiClient() {
    }

    public static ConfApiClient getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void request(String api, DDCallback callback) {
        if (callback != null) {
            callback.onSuccess(api == null ? null : answers.get(api));
        }
    }
}
