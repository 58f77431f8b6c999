package com.alibaba.android.avbase.idl.model;

import java.io.Serializable;

/** The user's name in a room. */
public class GetUserRegisterInfoRspModel implements Serializable {
    public String nick;
}
