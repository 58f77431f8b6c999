package com.alibaba.android.dingtalk.userbase.idl.namecard;

import java.io.Serializable;

/** A pushed name-card exchange: the exchange room and the user who joined it. */
public class CardRoomPushModel implements Serializable {
    public String roomId;
    public Long uid;
}
