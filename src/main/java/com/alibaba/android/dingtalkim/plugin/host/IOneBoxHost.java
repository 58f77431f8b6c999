package com.alibaba.android.dingtalkim.plugin.host;

/** The chat as its pinned-box menu sees it: whether the chat shows a box of its own already. */
public interface IOneBoxHost {
    boolean isShowOneBox();
}
