package com.alibaba.android.rimet.realm.model;

import java.io.Serializable;

/** What the realm's long-link headers are made from: the app, the realm's access code, the login's token. */
public class EntAccessModel implements Serializable {
    public String appKey;
    public String realmAccessCode;
    public String accessToken;
}
