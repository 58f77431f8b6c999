package com.alibaba.android.dingtalkim.filter;

import java.util.List;

/** One step of a filter chain: the items it keeps (or adds) for the context. */
public interface IFilter<T, C> {
    List<T> filter(List<T> items, C context);
}
