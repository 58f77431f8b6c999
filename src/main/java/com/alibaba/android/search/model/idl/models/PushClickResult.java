package com.alibaba.android.search.model.idl.models;

import java.io.Serializable;

/**
 * A result the user picked for a keyword on another device, as the server pushes it: its type
 * (1 contact, 2 group, 3 function), the keyword, the result's id and the time it was picked.
 */
public class PushClickResult implements Serializable {
    public int t;
    public String kw;
    public String v;
    public long c_t;
}
