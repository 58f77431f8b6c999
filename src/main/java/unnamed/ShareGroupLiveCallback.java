/*
 * Serves a Void reply: the result is passed through, and on failure the code and reason are
 * logged, then reported with the request URL, reason included.
 */
package unnamed;

import com.alibaba.wukong.Callback;

class ShareGroupLiveCallback extends ResultConvertCallback<Void, Void> {

    ShareGroupLiveCallback(Callback<Void> callback) {
        super(callback);
    }

    @Override
    public Void convertDo(Void result) {
        return result;
    }

    @Override
    public void onException(String code, String reason) {
        super.onException(code, reason);
        LiveLogger.info("startOpenLive-onException: code=", code, ";reason=", reason);
        UrlReporter.report(getUrl(), code, reason);
    }
}
