package com.alibaba.android.teleconf.moban.interfaces;

/**
 * A conference page part that runs only between its page's start and stop.
 */
public interface IStoppable {
    void start(IStartContext startContext);

    void stop(IStopContext stopContext);
}
