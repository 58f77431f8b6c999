/*
 * Callback for the rate-window check request. On success, when the model exists, its open field
 * parses as true and its url is non-empty, it posts a RateWindowShowTask to the main thread after
 * 500 ms; every other outcome only logs. The request gets a 5-second timeout, and bizKey is kept
 * for the show task.
 */
package unnamed;

import com.alibaba.android.user.ratewindow.RateBusinessModel;
import com.alibaba.wukong.Callback;
import com.selrovel.protocol.core.Request;

public final class RateWindowCheckCallback extends LoadCallback {
    final Callback callback;
    final String bizKey;

    public RateWindowCheckCallback(String bizKey) {
        this.callback = null;
        this.bizKey = bizKey;
    }

    @Override
    public final void onLoadSuccess(Object result) {
        RateBusinessModel rateBusinessModel = (RateBusinessModel) result;
        if (rateBusinessModel == null) {
            ProfileLogger.log("user", "RateWindowUtils", "checkRateWindow: resultModel is null");
            Boolean.valueOf(false);
        } else if (!NumberParser.parseBoolean(rateBusinessModel.open, false)) {
            ProfileLogger.log("user", "RateWindowUtils", "checkRateWindow: resultModel.open false");
            Boolean.valueOf(false);
        } else if (StringUtils.isEmpty(rateBusinessModel.url)) {
            ProfileLogger.log("user", "RateWindowUtils", "checkRateWindow: resultModel.url null");
            Boolean.valueOf(false);
        } else {
            // The task receives this callback so that it can read bizKey when it runs.
            MainThreadHandler.getInstance().postDelayed(new RateWindowShowTask(this, rateBusinessModel), 500L);
        }
    }

    @Override
    public final void onException(String code, String reason, Throwable throwable) {
        ProfileLogger.log("user", "RateWindowUtils", StringUtils.concat(new String[]{"checkRateWindow onException: ", code, ",", reason}));
        Boolean.valueOf(false);
    }

    @Override
    public final Request.Builder getRequestBuilder() {
        Request.Builder requestBuilder = super.getRequestBuilder();
        if (requestBuilder != null) {
            // The 5000 ms timeout applies only when the superclass returns a builder.
            requestBuilder.timeout(5000L);
        }
        return requestBuilder;
    }
}
