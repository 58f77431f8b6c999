package com.alibaba.android.rimet.realm.model;

import java.io.Serializable;
import java.util.List;

/**
 * Realm data the server sends (EntRealmModel); fields are added as the realm module reads them.
 */
public class EntRealmModel implements Serializable {
    public Long realmId;
    public Integer realmType;
    public Long themeOrgId;
    /** The orgs of the realm. */
    public List<EntRealmOrgModel> entRealmOrgModels;
}
