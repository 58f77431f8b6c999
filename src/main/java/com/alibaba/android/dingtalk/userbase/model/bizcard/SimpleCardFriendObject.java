package com.alibaba.android.dingtalk.userbase.model.bizcard;

import java.io.Serializable;

/** A card friend in a list: who, the name on the card and when the cards were exchanged. */
public class SimpleCardFriendObject implements Serializable {
    public long uid;
    public String name;
    public long exchangeTime;
}
