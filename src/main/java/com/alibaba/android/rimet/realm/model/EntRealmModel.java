package com.alibaba.android.rimet.realm.model;

import java.io.Serializable;
import java.util.List;

/**
 * Realm data the server sends (EntRealmModel); fields are added as the realm module reads them.
 */
public class EntRealmModel implements Serializable {
    /** The orgs of the realm. */
    public List<EntRealmOrgModel> entRealmOrgModels;
}
