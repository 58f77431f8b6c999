package com.alibaba.android.user.contact.homepage;

import android.view.ViewGroup;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.user.contact.homepage.v3.model.OrgComponent;
import com.alibaba.android.user.widget.GuideRecyclerView;

/**
 * One of the signed-in user's organisations as the contact pages show it: name, logo,
 * certification and what the user may do in it (manage as an administrator, invite).
 */
public class OrganizationGroup {

    private final OrgEmployeeExtensionObject orgObject;
    /** The union guide's list and container; the contact tab has none in this build. */
    private GuideRecyclerView guideRecyclerView;
    private ViewGroup guideContainerView;

    public OrganizationGroup(OrgEmployeeExtensionObject orgObject) {
        this.orgObject = orgObject;
    }

    public OrgEmployeeExtensionObject getOrgObject() {
        return orgObject;
    }

    public String getName() {
        return orgObject == null ? null : orgObject.orgName;
    }

    public String getOrgLogo() {
        return orgObject == null ? null : OrgComponent.parseOrgLogoByOrgInfoObject(orgObject.orgDetail);
    }

    public long getOrgId() {
        return orgObject == null ? 0L : orgObject.orgId;
    }

    /** The user's first department in the organisation, 0 without one. */
    public long getDepartmentId() {
        return orgObject == null || orgObject.deptList == null || orgObject.deptList.isEmpty() || orgObject.deptList.get(0) == null
                ? 0L : orgObject.deptList.get(0).deptId;
    }

    public int getUserRole() {
        return orgObject == null ? 0 : orgObject.role;
    }

    public Integer getAuthLevel() {
        return orgObject == null || orgObject.orgDetail == null ? 0 : orgObject.orgDetail.authLevel;
    }

    /** The organisation's messages are encrypted. */
    public boolean isOpenEncrypt() {
        return orgObject != null && com.alibaba.android.dingtalkim.base.IMInterface.getInstance().isOrgEncryptOpen(orgObject.orgId);
    }

    public boolean canManage() {
        return orgObject != null && orgObject.mIsAdmin;
    }

    public boolean canInvite() {
        return orgObject != null;
    }

    public GuideRecyclerView getGuideRecyclerView() {
        return guideRecyclerView;
    }

    public ViewGroup getGuideContainerView() {
        return guideContainerView;
    }
}
