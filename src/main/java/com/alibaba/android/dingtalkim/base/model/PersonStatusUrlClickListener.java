package com.alibaba.android.dingtalkim.base.model;

/** Told when the link of a shown status is clicked. */
public interface PersonStatusUrlClickListener {
    void onUrlClick(String url);
}
