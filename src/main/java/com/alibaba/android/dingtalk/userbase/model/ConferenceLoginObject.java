package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/** A conference to log in to, named by its room code. */
public class ConferenceLoginObject implements Serializable {
    public String roomCode;
}
