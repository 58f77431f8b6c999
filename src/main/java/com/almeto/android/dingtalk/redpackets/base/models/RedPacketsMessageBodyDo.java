package com.almeto.android.dingtalk.redpackets.base.models;

import java.io.Serializable;
import java.util.List;

/** The body of a red-packet message: who sent it and whom it is for. */
public class RedPacketsMessageBodyDo implements Serializable {
    public long sender;
    public String clusterId;
    public String congratulations;
    /** The uids the packet is addressed to; null for anyone in the chat. */
    public List<Long> receivers;
}
