package com.alibaba.android.teleconf.moban.interfaces;

/**
 * What changed, handed to {@link IUpdatable#update}; each page part passes its own kind.
 */
public interface IUpdateParam {
}
