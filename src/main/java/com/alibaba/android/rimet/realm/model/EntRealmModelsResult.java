package com.alibaba.android.rimet.realm.model;

import java.io.Serializable;
import java.util.List;

/**
 * Realm data the server sends (EntRealmModelsResult); fields are added as the realm module reads them.
 */
public class EntRealmModelsResult implements Serializable {
    public Long mainOrgId;
    public List<EntRealmModel> entRealmModels;
}
