// Stand-in for the conference server's plain-text calls by method name and their client, in
// memory: a method answers the response last stored for it (only a test's own call stores one),
// and fails while none is held.
package unnamed;

import com.alibaba.android.mozisdk.utils.DDCallback;

import java.util.HashMap;
import java.util.Map;

public final class ConfRpcClient {

    private static final ConfRpcClient INSTANCE = new ConfRpcClient();

    private final Map<String, String> responses = new HashMap<>();

    public static ConfRpcClient getInstance() {
        return INSTANCE;
    }

    /** Stores the server's response to a method; null takes it away. */
    public synchronized void putResponse(String method, String response) {
        if (response == null) {
            responses.remove(method);
        } else {
            responses.put(method, response);
        }
    }

    public void request(String method, DDCallback<String> callback) {
        String response;
        boolean known;
        synchronized (this) {
            known = responses.containsKey(method);
            response = responses.get(method);
        }
        if (known) {
            CallbackUtils.notifySuccess(callback, response);
        } else {
            CallbackUtils.notifyFail(callback, new ErrorInfo2(-1, "unknown method " + method));
        }
    }
}
