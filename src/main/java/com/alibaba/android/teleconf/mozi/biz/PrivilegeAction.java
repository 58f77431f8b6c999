package com.alibaba.android.teleconf.mozi.biz;

import android.text.TextUtils;

import com.alibaba.android.teleconf.mozi.biz.guide.PrivilegeActionAlert;

/**
 * What the upgrade guide does when tapped, as the server's business config gives it: show an
 * alert (when one is given), else open a link.
 */
public class PrivilegeAction {
    private final Integer actionType;
    private final String schema;
    private final PrivilegeActionAlert guideAlert;

    public PrivilegeAction(Integer actionType, String schema, PrivilegeActionAlert guideAlert) {
        this.actionType = actionType;
        this.schema = schema;
        this.guideAlert = guideAlert;
    }

    public Integer getActionType() {
        return actionType;
    }

    public String getSchema() {
        return schema;
    }

    public PrivilegeActionAlert getGuideAlert() {
        return guideAlert;
    }

    public boolean isAlert() {
        return guideAlert != null;
    }

    public boolean isLink() {
        return !TextUtils.isEmpty(schema);
    }
}
