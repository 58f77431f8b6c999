package com.alibaba.alimei.framework;

import com.alibaba.alimei.framework.exception.AlimeiSdkException;

/** Answer of a mail SDK call. */
public interface SDKListener<T> {
    void onSuccess(T result);

    void onException(AlimeiSdkException e);
}
