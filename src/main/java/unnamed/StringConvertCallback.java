/*
 * Forwards a String reply unchanged, and when the call fails reports the request URL and code with
 * an empty reason.
 */
package unnamed;

import com.alibaba.wukong.Callback;

class StringConvertCallback extends ResultConvertCallback<String, String> {

    StringConvertCallback(Callback<String> callback) {
        super(callback);
    }

    @Override
    public String convertDo(String result) {
        return result;
    }

    @Override
    public void onException(String code, String reason) {
        super.onException(code, reason);
        UrlReporter.report(getUrl(), code, "");
    }
}
