package com.alibaba.android.rimet.realm.idl;

import com.alibaba.android.rimet.realm.model.EntRealmModelsResult;
import com.alibaba.android.rimet.realm.trail.EntRealmTraineeTipsModelResult;

import java.io.Serializable;
import java.util.Map;

import unnamed.RealmAppResult;

/**
 * The realm's global config the server sends (EntRealmGlobalModelResult); fields are added as the
 * realm module reads them.
 */
public class EntRealmGlobalModelResult implements Serializable {
    public String version;
    public EntRealmModelsResult entRealmModelsResult;
    public RealmAppResult entShortcutBarJumpAppResult;
    public RealmAppResult customJumpAppResult;
    public Map<String, String> entRealmThemeModelResult;
    public EntRealmTraineeTipsModelResult tipsModelResult;
    public Map<String, String> entRealmConfigResult;
}
