package com.alibaba.android.rimet.realm.model;

import java.io.Serializable;

/**
 * Realm data the server sends (EntRealmManageEntranceModel); fields are added as the realm module reads them.
 */
public class EntRealmManageEntranceModel implements Serializable {
    public String link;
    public boolean disable;
    public boolean freeSkinDisable;
}
