package com.alibaba.android.rimet.realm.strategy;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A strategy of a realm org for one type and scene: the conditions a context must meet, and the
 * action then taken.
 */
public class RealmStrategyModel implements Serializable {
    public String type;
    public String scene;
    /** Each condition names a context field ("bizName", "sourceOrgId", ...) and the value it needs. */
    public List<Map<String, String>> conditions;
    public String actionType;
    public String actionValue;
}
