package com.alibaba.android.rimet.realm.model;

import java.io.Serializable;

/**
 * Realm data the server sends (EntRealmModel); fields are added as the realm module reads them.
 */
public class EntRealmModel implements Serializable {
}
