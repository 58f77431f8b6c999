package com.alibaba.android.avbase.idl.model;

import java.io.Serializable;

/** Asks which plugins of a room are on. */
public class ListRoomActivePluginsReqModel implements Serializable {
    public String roomId;
}
