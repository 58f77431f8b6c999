package com.alibaba.android.dingtalkim.context;

/** Turns the JSON text of scene data into its object; null when there is none. */
public interface DataConverter<T> {
    T convert(String json);
}
