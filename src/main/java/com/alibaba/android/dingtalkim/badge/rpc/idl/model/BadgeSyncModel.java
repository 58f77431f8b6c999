package com.alibaba.android.dingtalkim.badge.rpc.idl.model;

import java.io.Serializable;

/** A badge pushed through the sync channel. */
public class BadgeSyncModel implements Serializable {
    public BadgeModel badge;
}
