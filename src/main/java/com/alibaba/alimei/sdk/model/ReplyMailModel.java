package com.alibaba.alimei.sdk.model;

import java.io.Serializable;
import java.util.List;

/** A reply-to-all draft the mail SDK prepares for a mail: its subject and recipients. */
public class ReplyMailModel implements Serializable {
    public String subject;
    public List<AddressModel> to;
    public List<AddressModel> cc;
}
