package com.alibaba.android.user.idl.models;

import java.io.Serializable;

/** An organisation's home page in short: how complete it is and whether it is closed. */
public class ChannelOrgPageShortModel implements Serializable {
    public Long orgId;
    public Integer completeness;
    public Boolean isClosed;
}
