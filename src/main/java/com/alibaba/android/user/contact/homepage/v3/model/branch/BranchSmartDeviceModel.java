package com.alibaba.android.user.contact.homepage.v3.model.branch;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.config.model.IconFontModel;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsStyleType;
import com.alibaba.android.user.contact.homepage.v3.model.SubBranchModel;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;

import unnamed.AppContextHolder;
import unnamed.SpmTracker;
import unnamed.PreferenceHelper;
import unnamed.StringUtils;
import unnamed.OaModel;
import unnamed.ResourceUtils;
import unnamed.ResourceIds4;
import unnamed.WebUrlBuilder;

/**
 * 智能设备入口
 */
public class BranchSmartDeviceModel extends SubBranchModel {

    /**
     * The flag is stored per organization as prefix plus orgId, so org 123 uses
     * "smart_device_red_dot_key_123".
     */
    private final String SMART_DEVICE_RED_DOT_PREFERENCE_KEY_PREFIX = "smart_device_red_dot_key_";

    public BranchSmartDeviceModel(OrgEmployeeExtensionObject orgObject) {
        super(orgObject);
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getString(ResourceIds4.StringResources.dt_contact_smartDevice);
    }

    @Override
    public IconFontModel getLeftIconFont() {
        return new IconFontModel(ResourceIds4.StringResources.icon_hardware, ResourceIds4.ColorResources.ui_common_blue1_color, 20);
    }

    @Override
    public String getRightTextTag() {
        return null;
    }

    @Override
    public IconFontModel getRightIconFont() {
        return null;
    }

    @Override
    public OaModel getUnRead() {
        // A missing key reads as false, so no badge appears until something stores true under this
        // org's key.
        boolean hasNewSmartDevice = PreferenceHelper.getBoolean(StringUtils.join(new String[]{SMART_DEVICE_RED_DOT_PREFERENCE_KEY_PREFIX, String.valueOf(orgId)}), false);
        if (hasNewSmartDevice) {
            OaModel oaModel = new OaModel();
            oaModel.style = AdsStyleType.STYLE_TEXT_IN_RED.getValue();
            oaModel.text = ResourceUtils.getString(ResourceIds4.StringResources.dt_conact_smartDevice_hasNew);
            // The badge carries the red-text style and wording but is returned with visible set to
            // false.
            oaModel.visible = false;
            return oaModel;
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        if (null == view) {
            return;
        }

        SpmTracker.getInstance().uploadClickPropsWithSpmD("SmartDevice");
        // The flag is cleared before the broadcast so listeners that re-read it on refresh already
        // see the cleared value.
        PreferenceHelper.putBoolean(StringUtils.join(new String[]{SMART_DEVICE_RED_DOT_PREFERENCE_KEY_PREFIX, String.valueOf(orgId)}), false);
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(new Intent("action_user_org_homepage_reddot_changed"));
        // Opens the org-specific page with "contact" as the source.
        WebViewInterface.a().a(view.getContext(), WebUrlBuilder.buildOrgUrl(orgId, "contact"), null);
    }
}
