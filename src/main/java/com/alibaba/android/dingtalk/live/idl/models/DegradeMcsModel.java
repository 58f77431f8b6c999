package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** Asks the anchor to go on without link mic, with the message to show. */
public class DegradeMcsModel implements Serializable {
    public String degrade;
    public String message;
}
