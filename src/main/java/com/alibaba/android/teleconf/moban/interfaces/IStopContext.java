package com.alibaba.android.teleconf.moban.interfaces;

/**
 * What a stop is about, handed to {@link IStoppable#stop}.
 */
public interface IStopContext {
}
