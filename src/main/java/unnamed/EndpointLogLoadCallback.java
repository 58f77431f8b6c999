/*
 * Receives the result of the endpoint log request sent after a log upload and only writes it to
 * the log: on success with the response text, on failure with the code, the message and the
 * throwable, or an empty string for a null throwable.
 */
package unnamed;

import com.alibaba.android.holmes.loghub.models.EndpointLogResponse;

final class EndpointLogLoadCallback extends LoadCallback {
    final HolmesPullHandler handler;


    EndpointLogLoadCallback(HolmesPullHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onLoadSuccess(Object response) {
        Logger.log("Holmes", "", "[HolmesPullHandler] HolmesEndpointLogUpload logUpload success, " + ((EndpointLogResponse) response).toString());
    }

    @Override
    public final void onException(String code, String message, Throwable throwable) {
        Logger.log("Holmes", "", "[HolmesPullHandler] HolmesEndpointLogUpload logUpload failed, " + "code=" + code + ", message=" + message + ", throwable=" + (throwable == null ? "" : throwable.toString()));
    }

}
