package com.alibaba.android.dingtalk.livebase;

/** Told of status changes of the live being played. */
public interface LiveStatusListener {
}
