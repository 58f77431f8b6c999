/*
 * Passes the result of the server fetch of preload cards to the preload's QueryCallback. Failures
 * are logged with their code and message before being passed on. A null listener is allowed in
 * both cases.
 */
package unnamed;

import com.alibaba.android.dingtalk.interactivecard.CardDataSource;
import com.alibaba.android.dingtalk.interactivecard.Callback;

/** Answers a preload once the server's cards are stored. */
final class PreloadRemoteCallback implements Callback<Object> {
    private final CardDataSourceImpl dataCenter;
    private final CardDataSource.QueryCallback listener;

    PreloadRemoteCallback(CardDataSourceImpl dataCenter, CardDataSource.QueryCallback listener) {
        this.dataCenter = dataCenter;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        // The fetched result itself is not forwarded, only the fact that the fetch succeeded.
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onFail(String errorCode, String errorMsg) {
        CardLogger.log("DataCenter", "preload fail, code:", errorCode, ", msg:", errorMsg);
        if (listener != null) {
            listener.onFail(errorCode, errorMsg);
        }
    }
}
