package com.alibaba.android.rimet.realm.idl;

import java.io.Serializable;

/**
 * The realm's global config the server sends (EntRealmGlobalModelResult); fields are added as the
 * realm module reads them.
 */
public class EntRealmGlobalModelResult implements Serializable {
}
