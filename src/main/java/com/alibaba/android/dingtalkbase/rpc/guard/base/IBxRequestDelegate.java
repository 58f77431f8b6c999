/*
 * Declares what a guarded request offers: handling a caught error, calling again, telling whether
 * a url is a Bx url, and giving its url.
 */
package com.alibaba.android.dingtalkbase.rpc.guard.base;

import com.selrovel.idl.service.ResultError;

public interface IBxRequestDelegate {

    void handleCaught(ResultError resultError, Throwable throwable, boolean passThrough);

    void bxReCall(boolean flag, String param);

    boolean isBxUrl(String url);

    String getUrl();
}
