package com.alibaba.android.user.contact.homepage.v3.model;

import android.view.View;

import com.alibaba.android.dingtalk.userbase.config.model.IconFontModel;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;

import java.io.Serializable;

import unnamed.OaModel;

/**
 * An entry row under one of the user's organisations on the contact home (its structure, smart
 * devices, more): title, icons, unread badge and what a tap opens. Rows of a collapsed
 * organisation are not visible.
 */
public abstract class SubBranchModel extends BaseHomeViewModel implements Serializable {

    protected final OrgEmployeeExtensionObject orgObject;
    public final long orgId;
    public boolean isVisible = true;

    protected SubBranchModel(OrgEmployeeExtensionObject orgObject) {
        this.orgObject = orgObject;
        this.orgId = orgObject == null ? 0L : orgObject.orgId;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.SubBranch;
    }

    public abstract String getTitle();

    public abstract String getRightTextTag();

    public abstract OaModel getUnRead();

    public abstract IconFontModel getRightIconFont();

    public abstract IconFontModel getLeftIconFont();

    public abstract void onClick(View view);

    protected static String parseOrgName(OrgEmployeeExtensionObject org) {
        if (org == null) {
            return null;
        }
        return org.orgDetail != null && org.orgDetail.orgName != null ? org.orgDetail.orgName : org.orgName;
    }

    /** 1 when the organisation lets the user manage its members, else 0. */
    protected static int parseOrgOperation(OrgEmployeeExtensionObject org) {
        return org != null && org.orgDetail != null && Boolean.TRUE.equals(org.orgDetail.managePermission) ? 1 : 0;
    }

    protected static int parseAuthLevel(OrgEmployeeExtensionObject org) {
        return org == null || org.orgDetail == null ? 0 : org.orgDetail.authLevel;
    }

    protected static boolean parseOrgCanManage(OrgEmployeeExtensionObject org) {
        return org != null && org.mIsAdmin;
    }

    protected static int parseUserRole(OrgEmployeeExtensionObject org) {
        return org == null ? 0 : org.role;
    }
}
