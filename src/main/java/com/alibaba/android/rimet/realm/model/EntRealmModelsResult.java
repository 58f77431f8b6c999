package com.alibaba.android.rimet.realm.model;

import java.io.Serializable;

/**
 * Realm data the server sends (EntRealmModelsResult); fields are added as the realm module reads them.
 */
public class EntRealmModelsResult implements Serializable {
}
