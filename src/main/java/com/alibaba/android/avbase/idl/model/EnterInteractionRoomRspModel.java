package com.alibaba.android.avbase.idl.model;

import java.io.Serializable;

/** The entered room and its settings. */
public class EnterInteractionRoomRspModel implements Serializable {
    public String roomId;
    public InteractionRoomConfigModel configModel;
}
