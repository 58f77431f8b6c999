// Stand-in for the RPC layer's request handler: success or a general failure.
package com.selrovel.idl.client;

public abstract class RequestHandler<T, V> {

    public abstract void onSuccess(T result);

    public void onGeneralFail(int code, String resultMsg, String message) {
    }
}
