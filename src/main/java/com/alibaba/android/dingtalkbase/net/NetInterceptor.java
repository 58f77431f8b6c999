/*
 * Declares three callbacks for RPC traffic: a call's success with its request builder, arguments
 * and result, a received message, and a failure with its error and throwable.
 */
package com.alibaba.android.dingtalkbase.net;

import com.selrovel.idl.service.ResultError;
import com.selrovel.protocol.core.Request;

public interface NetInterceptor {

    void onRpcSuccessAsync(Request.Builder builder, Object[] objects, Object o);

    void onMessageReceiverAsync(String s, Object o);

    void onRpcFailAsync(Request.Builder builder, Object[] objects, ResultError resultError, Throwable throwable);
}
