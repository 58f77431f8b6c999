package com.alibaba.android.user.contact.homepage.v3.model.branch;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;
import com.alibaba.android.dingtalk.userbase.config.model.IconFontModel;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.user.contact.homepage.v3.model.SubBranchModel;

import unnamed.SpmTracker;
import unnamed.PreferenceHelper;
import unnamed.OaModel;
import unnamed.ResourceUtils;
import unnamed.ResourceIds4;
import unnamed.ContactNavigator;
import unnamed.ProfileLogger;

/**
 * Entry for the organization's full structure. It opens the contact chooser preconfigured for this
 * org.
 */
public class BranchStructureModel extends SubBranchModel {

    public BranchStructureModel(OrgEmployeeExtensionObject orgObject) {
        super(orgObject);
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(ResourceIds4.StringResources.home_contact_my_org);
    }

    @Override
    public String getRightTextTag() {
        return null;
    }

    @Override
    public OaModel getUnRead() {
        return null;
    }

    @Override
    public IconFontModel getRightIconFont() {
        return null;
    }

    @Override
    public IconFontModel getLeftIconFont() {
        return new IconFontModel(ResourceIds4.StringResources.icon_branch, ResourceIds4.ColorResources.ui_common_level4_base_color, 8);
    }

    @Override
    public void onClick(View view) {
        // The chooser is opened from an Activity, so clicks whose view has any other kind of
        // context are ignored.
        if (view == null || !(view.getContext() instanceof Activity)) {
            return;
        }

        SpmTracker.getInstance().uploadClickPropsWithSpmD("OrgFrame");
        // The first-time contact flag is turned off once the structure has been opened.
        PreferenceHelper.putBoolean("isFirstTimeContact", false);
        ProfileLogger.logEvent("contact_organization_all_click", "userType=contact");
        String orgName = parseOrgName(orgObject);
        int operation = parseOrgOperation(orgObject);

        ContactChooseRequest.Builder b = new ContactChooseRequest.Builder();
        b.setFrom("OrgContactFragment");
        // The same org name is used for both title and subtitle.
        b.setTitle(orgName);
        b.setSubTitle(orgName);
        b.setOrgId(orgId);
        b.setOperation(operation);
        b.setAuthLevel(parseAuthLevel(orgObject));
        // Single selection with the bottom bar. Auth level, manage right and role all come from
        // the org object.
        b.setMultiSelect(false);
        b.setCanManage(parseOrgCanManage(orgObject));
        b.setUserRole(parseUserRole(orgObject));
        b.setShowBottomBar(true);
        ContactNavigator.openChooseContact((Activity)view.getContext(), b.request);
    }
}
