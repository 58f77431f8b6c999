package com.alibaba.android.dingtalkim.context.model;

/** Scene data found for a request, converted. */
public class SceneContextObjectWrapper<T> {
    public T contextData;
}
