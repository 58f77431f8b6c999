package com.alibaba.android.teleconf.moban.interfaces;

/**
 * What a pause is about, handed to {@link ISuspendable#pause}.
 */
public interface IPauseContext {
}
