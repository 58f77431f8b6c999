package com.alibaba.android.dingtalk.userbase.idl.namecard;

import java.io.Serializable;

/** A pushed name-card red dot: its kind and how many new items it marks. */
public class CardRedPointPushModel implements Serializable {
    public Integer type;
    public Integer count;
}
