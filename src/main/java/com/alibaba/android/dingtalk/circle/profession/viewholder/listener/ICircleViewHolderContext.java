package com.alibaba.android.dingtalk.circle.profession.viewholder.listener;

/** The list a circle view holder is shown in. */
public interface ICircleViewHolderContext {
    /** The page the list belongs to, for the requests and tracks its rows make. */
    String getPageFrom();
}
