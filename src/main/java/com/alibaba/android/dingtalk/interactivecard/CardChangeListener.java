package com.alibaba.android.dingtalk.interactivecard;

/** Told of each card the data center adds or updates. */
public interface CardChangeListener {
    void onCardChanged(CardInfo cardInfo);
}
