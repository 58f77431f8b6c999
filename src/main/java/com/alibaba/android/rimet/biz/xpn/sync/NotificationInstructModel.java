package com.alibaba.android.rimet.biz.xpn.sync;

import java.io.Serializable;

/** An instruction the push service sends down the sync stream, with its version; code "1" asks for a push token reset. */
public class NotificationInstructModel implements Serializable {
    public long version;
    public String instructCode;
}
