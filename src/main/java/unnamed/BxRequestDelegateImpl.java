/*
 * A LoadCallback that also serves as its own IBxRequestDelegate. Before each call it swaps in a
 * fresh CorpIdFilter holding the headers BxHasakiParamResolver resolves for the url. Errors go
 * first to a BxCaughtHandler built around this object. bxReCall stores a flag and parameter and
 * reissues the call, so the next onCallStart resolves headers from them. handleRequest reports
 * false for urls BxUrlFilter matches and, once a recall has happened, for urls the resolver does
 * not match.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.guard.base.IBxRequestDelegate;
import com.selrovel.idl.service.ResultError;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BxRequestDelegateImpl<T> extends LoadCallback<T> implements IBxRequestDelegate {
    private BxCaughtHandler bxCaughtHandler = new BxCaughtHandler(this);

    private boolean bxFlag = false;

    private String bxParam = "";
    private CorpIdFilter hasakiFilter = new CorpIdFilter();
    private boolean reCalled = false;

    @Override
    public void onCallStart(Object target, Method method, Object[] args, String url) {
        super.onCallStart(target, method, args, url);
        // Rebuild the bx-hasaki headers for this call
        removeBeforeFiler(this.hasakiFilter);
        this.hasakiFilter = new CorpIdFilter();
        HashMap<String, String> resolve = BxHasakiParamResolver.Companion.get().resolve(url, "bx-hasaki", this.bxFlag, this.bxParam);
        if (resolve != null) {
            for (Map.Entry<String, String> entry : resolve.entrySet()) {
                // Entries with an empty key or value are dropped; a null map leaves the new filter
                // empty, but that empty filter is still added.
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    this.hasakiFilter.put(entry.getKey(), entry.getValue());
                }
            }
        }
        addBeforeFiler(this.hasakiFilter);
    }

    @Override
    public void handleCaught(ResultError resultError, Throwable throwable) {
        if (!this.bxCaughtHandler.handle(this.callUrl, resultError, throwable)) {
            super.handleCaught(resultError, throwable);
        }
    }

    @Override
    public boolean handleRequest(String url) {
        super.handleRequest(url);
        // reCalled stays false until bxReCall runs, so before any recall only the url filter can
        // block a request.
        boolean blocked = BxUrlFilter.Companion.get().matches(url) || (this.reCalled && !BxHasakiParamResolver.Companion.get().matches(url, "bx-hasaki", this.bxFlag, this.bxParam));
        return !blocked;
    }

    @Override
    public void onLoadSuccess(T t) {
    }

    @Override
    public void onException(String code, String reason, Throwable throwable) {
    }

    @Override
    public void handleCaught(ResultError resultError, Throwable throwable, boolean passThrough) {
        if (passThrough) {
            super.handleCaught(resultError, throwable);
        } else {
            handleCaught(resultError, throwable);
        }
    }

    @Override
    public void bxReCall(boolean flag, String param) {
        this.bxFlag = flag;
        this.bxParam = param;
        this.reCalled = true;
        reCall();
    }

    @Override
    public String getUrl() {
        return getCallUrl();
    }

    @Override
    public boolean isBxUrl(String url) {
        return true;
    }
}
