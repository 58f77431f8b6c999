package com.alibaba.android.dingtalk.live.ui.replay.search;

/** The replay search page, as its result list asks of it. */
public interface IReplaySearchListener {
    /** The list is scrolled by touch: the keyboard goes away. */
    void hideKeyboard();
}
