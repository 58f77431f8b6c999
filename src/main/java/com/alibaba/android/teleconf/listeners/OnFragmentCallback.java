package com.alibaba.android.teleconf.listeners;

/** The page hosting a meeting's fragments, asked by them to go on to the running page. */
public interface OnFragmentCallback {
    void showRunning();

    /** from names the part that asks, for the log. */
    default void showRunningFragment(String from) {
        showRunning();
    }

    /** True when page tracking skips this page. */
    boolean isSkipPage();
}
