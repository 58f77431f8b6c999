// Stand-in for the IM engine's result callback: every asynchronous engine call answers through it.
package com.alibaba.wukong;

public interface Callback<T> {

    void onSuccess(T result);

    void onException(String code, String reason);

    void onProgress(T data, int progress);
}
