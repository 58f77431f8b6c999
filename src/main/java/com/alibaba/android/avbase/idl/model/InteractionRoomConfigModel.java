package com.alibaba.android.avbase.idl.model;

import java.io.Serializable;

/** What a room allows; enableBarrage null when not set. */
public class InteractionRoomConfigModel implements Serializable {
    public Boolean enableBarrage;
}
