/*
 * Adapts a wukong Callback of a String to an ApiEventListener: a success hands the URL to
 * onDataReceived, a failure passes code and reason on unchanged, and progress reports are dropped.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.wukong.Callback;

/** Hands the business-cards URL, or the failure, on to the listener. */
public final class BusinessCardsUrlCallback implements Callback<String> {
    private final ApiEventListener<String> listener;

    public BusinessCardsUrlCallback(ApiEventListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String url) {
        // The URL goes on exactly as received, null included; nothing is checked here.
        listener.onDataReceived(url);
    }

    @Override
    public void onException(String code, String reason) {
        listener.onException(code, reason);
    }

    @Override
    public void onProgress(String data, int progress) {
    }
}
