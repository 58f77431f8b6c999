package com.alibaba.android.teleconf.moban.interfaces;

/**
 * A conference page part that refreshes itself when its page's state changes.
 */
public interface IUpdatable {
    void update(IUpdateParam updateParam);
}
