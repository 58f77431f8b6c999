package com.alibaba.android.user.api;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** An answer whose data the listener casts itself. */
public interface SimpleEventListener extends ApiEventListener<Object> {
}
