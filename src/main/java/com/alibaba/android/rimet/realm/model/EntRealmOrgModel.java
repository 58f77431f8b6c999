package com.alibaba.android.rimet.realm.model;

import java.io.Serializable;
import java.util.List;

/** One org of an exclusive realm, as the server sends it. */
public class EntRealmOrgModel implements Serializable {
    public Long orgId;
    /** 1 for the realm's main org. */
    public Integer orgFlag;
    /** The app packages the realm's design is made for. */
    public List<Long> availablePackageIds;

    public int getOrgFlag() {
        return orgFlag == null ? 0 : orgFlag;
    }
}
