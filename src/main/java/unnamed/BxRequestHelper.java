/*
 * Wraps a LoadCallback as an IBxRequestDelegate. Errors on urls that the configured white list
 * accepts go first to a BxCaughtHandler tied to this helper; anything it declines, and every url
 * outside the list, falls through to the request's own handleCaught. bxReCall records the flag and
 * parameter in public fields, then asks the request to call again.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.guard.base.IBxRequestDelegate;
import com.alibaba.android.dingtalkbase.rpc.guard.base.IBxUrlWhiteListConfig;
import com.selrovel.idl.service.ResultError;

public final class BxRequestHelper<T> implements IBxRequestDelegate {
    private BxCaughtHandler bxHandler;
    public boolean bxFlag = false;
    public String bxParam = "";
    public CorpIdFilter filter = new CorpIdFilter();
    public boolean reCalled = false;
    public LoadCallback request;

    public BxRequestHelper(LoadCallback<T> loadCallback) {
        RefGuard.check(loadCallback);
        this.request = loadCallback;
        this.bxHandler = new BxCaughtHandler(this);
    }

    public final boolean handleBxError(ResultError resultError, Throwable throwable) {
        // With no white-list config held, isBxUrl is false, so every error goes straight to the
        // request.
        if (!isBxUrl(this.request.getCallUrl())) {
            return false;
        }
        return this.bxHandler.handle(this.request.getCallUrl(), resultError, throwable);
    }

    @Override
    public final void handleCaught(ResultError resultError, Throwable throwable, boolean passThrough) {
        // passThrough skips the bx handler entirely, even for white-listed urls.
        if (passThrough) {
            this.request.handleCaught(resultError, throwable);
        } else {
            // When the bx handler declines, the request's own handleCaught takes the error.
            if (!handleBxError(resultError, throwable)) {
                this.request.handleCaught(resultError, throwable);
            }
        }
    }

    @Override
    public final void bxReCall(boolean flag, String param) {
        this.bxFlag = flag;
        this.bxParam = param;
        this.reCalled = true;
        // The fields are set before reCall, so anything reading them during the new call sees the
        // new values.
        this.request.reCall();
    }

    @Override
    public final boolean isBxUrl(String url) {
        IBxUrlWhiteListConfig whiteListConfig = BxUrlWhiteListHolder.get();
        return whiteListConfig != null && whiteListConfig.isBxUrl(url);
    }

    @Override
    public final String getUrl() {
        return this.request.getCallUrl();
    }
}
