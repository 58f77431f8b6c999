package unnamed;

import com.alibaba.wukong.Callback;
import com.selrovel.idl.service.ResultError;

/**
 * Callback of a remote request. The sender reports a result through {@link #onSuccess} (handed
 * on to {@link #onLoadSuccess}) or a failure through {@link #onException(String, String)} /
 * {@link #handleCaught}. The sender also tells the callback which URL it called and how to send
 * the request again, so that a handler (e.g. a security check) can repeat it.
 */
public abstract class LoadCallback<T> implements Callback<T> {

    protected volatile String callUrl;
    private volatile Runnable recall;

    protected LoadCallback() {
    }

    /** The result of the request. */
    public void onLoadSuccess(T result) {
    }

    /** The request failed; cause may be null. */
    public void onException(String code, String reason, Throwable cause) {
        Logger.log("LoadCallback", StringUtils.concat(getClass().getName(), " failed: ", code, " ", reason));
    }

    public void onSuccess(T result) {
        onLoadSuccess(result);
    }

    public void onException(String code, String reason) {
        onException(code, reason, null);
    }

    public void onProgress(T data, int progress) {
    }

    /** A failure caught while sending or reading: reported as onException with the cause's text. */
    public void handleCaught(ResultError error, Throwable cause) {
        caughtImpl(error, cause);
    }

    /** The usual handling of a caught failure, for a callback that overrides handleCaught. */
    protected void caughtImpl(ResultError error, Throwable cause) {
        String reason = cause == null ? null : cause.getMessage();
        onException(error == null ? null : String.valueOf(error), reason, cause);
    }

    // ---------------------------------------------------------------- request the callback belongs to

    /** Set by the sender: the URL that was called and how to send the request again. */
    public void bindRequest(String callUrl, Runnable recall) {
        this.callUrl = callUrl;
        this.recall = recall;
    }

    public String getCallUrl() {
        return callUrl;
    }

    /** Sends the request again (nothing happens when the sender gave no way to). */
    public void reCall() {
        Runnable r = recall;
        if (r != null) {
            r.run();
        }
    }

    // ---------------------------------------------------------------- parameters beside the body

    private final java.util.List<Object> beforeFilters = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** A filter whose parameters the request carries (e.g. {@link CorpIdFilter}). */
    public void addBeforeFiler(Object filter) {
        if (filter != null && !beforeFilters.contains(filter)) {
            beforeFilters.add(filter);
        }
    }

    public void removeBeforeFiler(Object filter) {
        beforeFilters.remove(filter);
    }

    public java.util.List<Object> getBeforeFilters() {
        return beforeFilters;
    }

    /** The builder of the request to send, for a callback to adjust (timeout ...); null keeps the sender's. */
    public com.selrovel.protocol.core.Request.Builder getRequestBuilder() {
        return null;
    }

    // ---------------------------------------------------------------- hooks of the sender

    /** Called by the sender as the call starts: the service, its method and arguments, and the URL called. */
    public void onCallStart(Object target, java.lang.reflect.Method method, Object[] args, String url) {
        this.callUrl = url;
    }

    /** Asked by the sender before the request to url goes out: false refuses it. */
    public boolean handleRequest(String url) {
        return true;
    }
}
