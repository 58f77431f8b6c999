package com.alibaba.android.dingtalk.search.base;

/** The message search's filter bar (sender, conversation, time). */
public interface IMsgSearchFilterView {
}
