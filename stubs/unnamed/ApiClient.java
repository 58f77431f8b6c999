// Stand-in for the mail server's organisation e-mail guide call and its client: it keeps the guide
// the server was given for each user and answers a listener with the signed-in user's (null when it
// keeps none).
package unnamed;

import com.alibaba.alimei.idl.model.OrgEmailGuideResp;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.HashMap;
import java.util.Map;

public final class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();
    private final Map<Long, OrgEmailGuideResp> guides = new HashMap<>();

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /** Keeps the guide for the user. */
    public synchronized void putGuide(long uid, OrgEmailGuideResp guide) {
        guides.put(uid, guide);
    }

    /** Asks for the signed-in user's guide; the answer reaches the listener on the main thread. */
    public void addListener(ApiEventListener<OrgEmailGuideResp> listener) {
        OrgEmailGuideResp guide;
        synchronized (this) {
            guide = guides.get(UserEngine.getInstance().getCurrentUid());
        }
        ApiEventNotifier.notifyDataReceived(listener, guide);
    }
}
