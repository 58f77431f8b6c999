package com.alibaba.android.user.login.change;

/** How a step of switching accounts ended. */
public interface Callback<T> {
    void onSuccess(T result);

    void onError(String code, String reason);
}
