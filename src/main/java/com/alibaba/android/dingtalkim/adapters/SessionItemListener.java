package com.alibaba.android.dingtalkim.adapters;

import com.alibaba.wukong.Callback;

/** The list host's answer to a category row folding or unfolding. */
public interface SessionItemListener {
    void switchFoldState(long categoryType, boolean fold, Callback<Void> callback);
}
