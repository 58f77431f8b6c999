package com.alibaba.android.rimet.realm.trail;

import com.alibaba.android.rimet.realm.model.EntRealmTraineeTipsModel;

import java.io.Serializable;
import java.util.List;

/** The trainee tips of the user's realm orgs, one per org. */
public class EntRealmTraineeTipsModelResult implements Serializable {
    public List<EntRealmTraineeTipsModel> tipsModels;
}
