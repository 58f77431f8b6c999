package com.alibaba.android.avbase.idl.model;

import java.io.Serializable;
import java.util.Map;

/** Enters the interaction room of a live. */
public class EnterInteractionRoomReqModel implements Serializable {
    public String roomId;
    public Map<String, String> extension;
}
