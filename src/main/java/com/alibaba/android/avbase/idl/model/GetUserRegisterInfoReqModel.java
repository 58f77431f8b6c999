package com.alibaba.android.avbase.idl.model;

import java.io.Serializable;

/** Asks for the user's name in a room. */
public class GetUserRegisterInfoReqModel implements Serializable {
    public String roomId;
}
