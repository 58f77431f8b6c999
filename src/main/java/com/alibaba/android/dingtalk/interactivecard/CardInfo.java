package com.alibaba.android.dingtalk.interactivecard;

/** A card as the data center hands it out: its instance id and its data (JSON). */
public interface CardInfo {
    long getCardId();

    String getData();
}
