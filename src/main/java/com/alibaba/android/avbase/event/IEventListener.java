package com.alibaba.android.avbase.event;

/** Told of the events a live room's views and plugins publish. */
public interface IEventListener {
    void onEvent(Event event, Object data);
}
