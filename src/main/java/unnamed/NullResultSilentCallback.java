/*
 * Converts any Void reply to null and, on failure, reports the request URL and error code with the
 * reason left empty.
 */
package unnamed;

import com.alibaba.wukong.Callback;

class NullResultSilentCallback extends ResultConvertCallback<Void, Void> {

    NullResultSilentCallback(Callback<Void> callback) {
        super(callback);
    }

    @Override
    public void onException(String code, String reason) {
        super.onException(code, reason);
        UrlReporter.report(getUrl(), code, "");
    }

    @Override
    public Void convertDo(Void result) {
        return null;
    }

}
