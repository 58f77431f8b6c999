package com.alibaba.android.rimet.realm.model;

import java.io.Serializable;

/** An enterprise identity provider's answer for an account before login. */
public class EntIDPResult implements Serializable {
    public String mobile;
    public String state_code;
    public String realmAccessCode;
    public EntRealmModelsResult entRealmModelsResult;
}
