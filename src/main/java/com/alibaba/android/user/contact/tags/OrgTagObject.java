/*
 * Gathers the badge facts of one organisation row from an employee record, along with the scene
 * the row appears in. The constructor copies the org id and main-org flag from the employee, and
 * the corp id, auth level and edition flags from its org detail. A missing employee or detail
 * leaves those fields at 0, null or false. isFocusDark is not set by the constructor.
 */
package com.alibaba.android.user.contact.tags;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;

/** What the badges of one organisation row are made from, and where the row is shown. */
public class OrgTagObject {

    /**
     * value is the scene's string form; for example SCENE_ORG_SELECT carries "org_select".
     */
    public enum BizScene {
        SCENE_CONTACT("contact"),
        SCENE_OTHER_CONTACT("other_contact"),
        SCENE_ORG_INFO("org_info"),
        SCENE_ORG_MANAGER("org_manager"),
        SCENE_MINE("mine"),
        SCENE_USER_PROFILE("user_profile"),
        SCENE_ORG_SELECT("org_select"),
        SCENE_MY_ORG_INFO("my_org_info"),
        SCENE_CHOOSE("choose");

        public final String value;

        BizScene(String value) {
            this.value = value;
        }
    }

    /** The kind of a badge view, kept as its tag. */
    public enum TagType {
        TYPE_DING_PRO,
        TYPE_DING_EXCLUSIVE,
        TYPE_DING_STANDARD,
        TYPE_ORG_MAIN,
        TYPE_ORG_CERTIFY,
        TYPE_ORG_ECOLOGICAL
    }

    public BizScene scene;
    public long orgId;
    public String corpId;
    public int authLevel;
    public boolean isMainOrg;
    public boolean isEcological;
    public boolean isDingExclusive;
    public boolean isDingPro;
    public boolean isDingStandard;
    public boolean isFocusDark;

    public OrgTagObject(BizScene scene, OrgEmployeeExtensionObject employee) {
        this.scene = scene;
        // With no employee only scene is set: orgId stays 0, corpId null, authLevel 0 and every
        // flag false.
        if (employee == null) {
            return;
        }
        orgId = employee.orgId;
        isMainOrg = employee.isMainOrg;
        if (employee.orgDetail != null) {
            corpId = employee.orgDetail.corpId;
            authLevel = employee.orgDetail.authLevel;
            isEcological = employee.orgDetail.ecological;
            isDingExclusive = employee.orgDetail.dingExclusive;
            isDingPro = employee.orgDetail.dingPro;
            isDingStandard = employee.orgDetail.dingStandard;
        }
    }
}
