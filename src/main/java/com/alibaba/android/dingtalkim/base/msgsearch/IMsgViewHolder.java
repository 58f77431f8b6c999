package com.alibaba.android.dingtalkim.base.msgsearch;

/** View holder of one message in message search results. */
public interface IMsgViewHolder {
}
