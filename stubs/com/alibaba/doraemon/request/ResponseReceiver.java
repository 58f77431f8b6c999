// Stand-in for the Doraemon request listener: every step has a no-op default.
package com.alibaba.doraemon.request;

public interface ResponseReceiver {

    default void onRequestStarted(Request request) {
    }

    default void onProgressChange(Request request, long totalSize, long transferredSize) {
    }

    default void onRequestFinsh(Request request, Response response) {
    }

    default void onResponse(Response response) {
    }
}
