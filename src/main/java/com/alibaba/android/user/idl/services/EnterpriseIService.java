package com.alibaba.android.user.idl.services;

import com.alibaba.android.rimet.realm.model.EntAccessModel;

import unnamed.LoadCallback;

/** The enterprise (realm) server: sets the realm's headers on the long link before the login completes. */
public interface EnterpriseIService {
    void injectRealmLWPHeaders(EntAccessModel model, LoadCallback<Void> callback);
}
