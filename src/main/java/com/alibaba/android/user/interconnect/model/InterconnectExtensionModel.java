package com.alibaba.android.user.interconnect.model;

import java.io.Serializable;

/** A user who comes from an interconnected platform: the organisation there and the platform's domain. */
public class InterconnectExtensionModel implements Serializable {
    public String orgName;
    public String domain;

    public InterconnectExtensionModel() {
    }

    public InterconnectExtensionModel(String orgName, String domain) {
        this.orgName = orgName;
        this.domain = domain;
    }
}
