package com.alibaba.lightapp.runtime.miniapp;

/** Takes a mini widget's template event before the renderer does; true when it handled it. */
public interface DXHandlerEventInterceptor {
    boolean onHandEvent(String eventName, Object[] eventParams);
}
