package com.alibaba.alimei.sdk.model;

import java.io.Serializable;

/** One mail as lists show it: sender, subject, time, read state. */
public class MailSnippetModel implements Serializable {
    public String serverId;
    public String account;
    public String subject;
    public long timeStamp;
    public boolean isRead;
    /** Avatar of the sender, when known. */
    public String avatar;
    public AddressModel from;

    /** The sender. */
    public AddressModel getFrom() {
        return from;
    }
}
