package com.alibaba.alimei.sdk.model;

import java.io.Serializable;

/** A mail address with its display name. */
public class AddressModel implements Serializable {
    public String address;
    public String alias;
}
