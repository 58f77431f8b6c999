package com.alibaba.android.dingtalkui.rvcommon;

/** Taps on the rows of a {@link CommonAdapter}: the row's holder and its item. */
public interface AdapterListener<T> {

    void onItemClick(CommonAdapter.ViewHolder<?> holder, Object item);

    void onItemLongClick(CommonAdapter.ViewHolder<?> holder, Object item);
}
