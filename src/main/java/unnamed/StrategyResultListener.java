/*
 * Forwards the result or error of a realm config lookup to the caller's ApiEventListener
 * unchanged, with no thread switch or filtering here.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.Map;

/** Hands the realm config map to the caller's listener. */
public final class StrategyResultListener {
    final RealmStrategyManager manager;
    final ApiEventListener<Map<String, String>> listener;

    public StrategyResultListener(RealmStrategyManager manager, ApiEventListener<Map<String, String>> listener) {
        this.manager = manager;
        this.listener = listener;
    }

    public void onResult(Map<String, String> map) {
        // The map is passed on as given, even when it is null.
        listener.onDataReceived(map);
    }

    public void onException(String code, String reason) {
        listener.onException(code, reason);
    }
}
