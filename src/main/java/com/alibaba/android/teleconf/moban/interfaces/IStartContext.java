package com.alibaba.android.teleconf.moban.interfaces;

/**
 * What a start is about, handed to {@link IStoppable#start}.
 */
public interface IStartContext {
}
