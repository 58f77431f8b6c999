package com.alibaba.android.dingtalk.interactivecard;

import java.util.List;

/** Told of changed cards as one list per change. */
public interface CardChangeListenerV2 extends CardChangeListener {
    void onCardListChanged(List<CardInfo> cards);
}
