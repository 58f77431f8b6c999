package com.alibaba.lightapp.runtime.adapter;

/** The screen that hosts a mini-app list: paging and what the list is of. */
public interface MiniAppListHostHandler {
    void fetchMoreItems();

    boolean hasMoreItems();

    boolean needDisplayFooterView();

    String getCid();

    int getCType();

    String getHostType();
}
