package com.alibaba.android.mcslive.push;

/** Hears one kind of push from the server. */
public interface IPushEventListener<T> {
    void onPushEvent(T event);
}
