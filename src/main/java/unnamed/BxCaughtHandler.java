package unnamed;

import com.alibaba.android.dingtalkbase.rpc.guard.base.IBxRequestDelegate;
import com.selrovel.idl.service.ResultError;

/**
 * Takes a request's failure when it is the bot guard's challenge: the guard would have the user
 * pass it and then send the request again through the delegate. This build has no bot-guard SDK,
 * so no challenge can be passed and every failure goes on to the request's own handling.
 */
public final class BxCaughtHandler {
    private final IBxRequestDelegate delegate;

    public BxCaughtHandler(IBxRequestDelegate delegate) {
        this.delegate = delegate;
    }

    /** True when the failure was taken; never, without the guard's SDK. */
    public boolean handle(String url, ResultError resultError, Throwable throwable) {
        Logger.log("Bx", "failure of " + url + " left to " + delegate.getUrl() + ": " + resultError);
        return false;
    }
}
