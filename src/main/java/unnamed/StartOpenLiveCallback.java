/*
 * Passes a Void reply through and, on failure, reports the request URL, error code and full reason
 * after the base class has handled the error.
 */
package unnamed;

import com.alibaba.wukong.Callback;

class StartOpenLiveCallback extends ResultConvertCallback<Void, Void> {

    StartOpenLiveCallback(Callback<Void> callback) {
        super(callback);
    }

    @Override
    public Void convertDo(Void result) {
        return result;
    }

    @Override
    public void onException(String code, String reason) {
        super.onException(code, reason);
        UrlReporter.report(getUrl(), code, reason);
    }
}
