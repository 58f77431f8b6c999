package com.alibaba.android.dingtalk.interactivecard;

/** Told of a card merged with its newly arrived dynamic data. */
public interface CardDynamicChangeListener {
    void onCardDynamicChanged(CardInfo cardInfo);
}
