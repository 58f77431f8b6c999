package com.alibaba.android.dingtalkim.badge.rpc.idl.model;

import java.io.Serializable;
import java.util.List;

/** A badge as the server sends it: style 1 is a number, 0 a dot; version orders changes of one source. */
public class BadgeModel implements Serializable {
    public String sourceKey;
    public List<String> slotKeys;
    public Integer number;
    public Integer style;
    public Long orgId;
    public Long version;
    /** The lowest app ability version that can show the badge. */
    public Integer abilityVersion;
}
