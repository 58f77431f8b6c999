package com.alibaba.android.user.contact.homepage.v3.model.branch;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.config.model.IconFontModel;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.user.contact.homepage.v3.model.SubBranchModel;
import com.alibaba.android.user.contact.homepage.v3.presenter.ViewObjectUtil;
import com.alibaba.doraemon.navigator.IntentRewriter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceIds4;
import unnamed.OaModel;
import unnamed.ResourceUtils;
import unnamed.SpmTracker;

/**
 * Catch-all "more" entry that stands in for several merged sub-branches and opens them together on
 * a separate page.
 */
public class BranchOtherModel extends SubBranchModel {

    /**
     * Starts empty for the one-argument constructor. The two-argument constructor replaces it with
     * the caller's own list object, not a copy.
     */
    private List<SubBranchModel> branchList = new ArrayList<SubBranchModel>();

    public BranchOtherModel(OrgEmployeeExtensionObject orgObject) {
        super(orgObject);
    }

    public BranchOtherModel(OrgEmployeeExtensionObject orgObject, List<SubBranchModel> mergedModels) {
        super(orgObject);
        this.branchList = mergedModels;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(ResourceIds4.StringResources.more);
    }

    @Override
    public IconFontModel getLeftIconFont() {
        return null;
    }

    @Override
    public String getRightTextTag() {
        return null;
    }

    @Override
    public IconFontModel getRightIconFont() {
        // The subtitle wording switches only when the directory entry exists and has a non-empty
        // name. Both variants share the colour and size 14.
        if (orgObject.orgDirectoryEntryObject != null && !TextUtils.isEmpty(orgObject.orgDirectoryEntryObject.name)) {
            return new IconFontModel(0, ResourceIds4.ColorResources.ui_common_level3_base_color, 14, ResourceIds4.StringResources.dt_contact_home_other_subtitle_v2);
        }
        return new IconFontModel(0, ResourceIds4.ColorResources.ui_common_level3_base_color, 14, ResourceIds4.StringResources.dt_contact_home_other_subtitle);
    }

    @Override
    public OaModel getUnRead() {
        // The badge is built from the merged branches' own unread models. A null entry contributes
        // null.
        return ViewObjectUtil.a(branchList, new ViewObjectUtil.PivotFieldProvider() {
            @Override
            public OaModel get(Object o) {
                SubBranchModel model = (SubBranchModel) o;
                if (model != null) {
                    return model.getUnRead();
                }
                return null;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Navigation needs the view's context, so a click without a view does nothing.
        if (view == null) {
            return;
        }

        SpmTracker.getInstance().uploadClickPropsWithSpmD("OrgMore");
        SpmTracker.navigatorFor(view.getContext()).to("https://qr.example/page/org_item_other.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                // putExtra needs a Serializable here. The cast throws if the list's runtime type
                // is not serializable, and every element must also be serializable.
                intent.putExtra("intent_key_org_other_entry_list", (Serializable) branchList);
                return intent;
            }
        });
    }
}
