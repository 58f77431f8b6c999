/*
 * Passes the mail server's answer on binding a mail account from a Wukong callback to an optional
 * ApiEventListener. A success hands on the Boolean result, a failure hands on the code and reason,
 * and progress reports are ignored.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.wukong.Callback;

/** Hands the mail server's answer to binding a mail account on to the caller's listener. */
final class AccountBindCallback implements Callback<Boolean> {
    private final EasPushManager manager;
    private final String accountName;
    private final ApiEventListener listener;

    AccountBindCallback(EasPushManager manager, String accountName, ApiEventListener listener) {
        this.manager = manager;
        this.accountName = accountName;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Boolean result) {
        // With no listener, the result is dropped without notice.
        if (listener != null) {
            listener.onDataReceived(result);
        }
    }

    @Override
    public void onException(String code, String reason) {
        if (listener != null) {
            listener.onException(code, reason);
        }
    }

    @Override
    public void onProgress(Boolean data, int progress) {
    }
}
