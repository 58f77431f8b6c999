package com.alibaba.android.slide.util;

/** Where the slide pages write their info lines. */
public interface ILog {
    void i(String tag, String msg);
}
