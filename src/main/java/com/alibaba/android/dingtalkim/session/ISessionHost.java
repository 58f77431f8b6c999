package com.alibaba.android.dingtalkim.session;

import unnamed.SessionViewHolder;

/** The page that shows the session list: its row view preloader and its mode. */
public interface ISessionHost {
    SessionViewHolder.LayoutPreloadManager getLayoutPreloadManager();

    /** In efficient mode folded categories hide their conversations. */
    boolean isEfficientMode();
}
