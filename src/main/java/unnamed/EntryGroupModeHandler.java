/*
 * Turns the server's integer entry mode into an EntryGroupModeResult for the listener and forwards
 * failures unchanged. The owner argument is not used.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** Turns the server's entry mode into the API's result. */
public final class EntryGroupModeHandler extends ApiRequestHandler<Integer> {
    private final ApiEventListener<EntryGroupModeResult> listener;

    public EntryGroupModeHandler(ApiEventListener<EntryGroupModeResult> listener, Object owner) {
        super(null);
        this.listener = listener;
    }

    @Override
    public void onSuccess(Integer mode) {
        EntryGroupModeResult result = new EntryGroupModeResult();
        // A null mode is reported as 0, which means free entry. Any other value is passed on
        // without being checked.
        result.mode = mode == null ? 0 : mode;
        ApiEventNotifier.notifyDataReceived(listener, result);
    }

    @Override
    public void onException(String code, String reason) {
        ApiEventNotifier.notifyException(listener, code, reason);
    }
}
