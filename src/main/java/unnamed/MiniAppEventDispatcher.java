package unnamed;

import com.alibaba.fastjson.JSONObject;

import dingtalk.alipay.mobile.h5container.api.H5Page;
import dingtalk.alipay.mobile.h5container.api.H5Session;
import dingtalk.alipay.mobile.nebula.util.H5ServiceUtils;
import dingtalk.alipay.mobile.nebulacore.core.H5PageImpl;

/** Sends an event to the top page of a running mini app (its session is named by its app id). */
public final class MiniAppEventDispatcher {
    private MiniAppEventDispatcher() {
    }

    /** Whether the app was running and got the event. */
    public static boolean dispatch(String appId, String event, JSONObject data) {
        for (H5Session session : H5ServiceUtils.getH5Service().getSessions()) {
            if (session != null && appId != null && appId.equals(session.getId()) && !session.getPages().isEmpty()) {
                H5Page top = session.getPages().peek();
                if (top instanceof H5PageImpl) {
                    ((H5PageImpl) top).sendEvent(event, data);
                    return true;
                }
            }
        }
        return false;
    }
}
