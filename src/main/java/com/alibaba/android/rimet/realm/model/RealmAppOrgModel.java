package com.alibaba.android.rimet.realm.model;

import java.io.Serializable;
import java.util.List;

/**
 * Realm data the server sends (RealmAppOrgModel); fields are added as the realm module reads them.
 */
public class RealmAppOrgModel implements Serializable {
    public Long orgId;
    public List<String> appIds;
}
