package com.alibaba.android.rimet.realm.model;

import java.io.Serializable;

/**
 * Realm data the server sends (EntRealmTraineeTipsModel); fields are added as the realm module reads them.
 */
public class EntRealmTraineeTipsModel implements Serializable {
    public Long orgId;
    public String tips;
    public String link;
}
