package com.alibaba.android.user.contact.homepage.v3.model.branch;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

import unnamed.ResourceUtils;
import unnamed.ResourceIds4;
import unnamed.UnionFeatures;
import unnamed.ViewUtils;

/**
 * 专属群、协作群的标识(标签、descriptionText)
 */
public enum UnionNodeType {

    /**
     * Each type code must equal the constant's position because getByType indexes values() by
     * code. Append new constants at the end with the next code.
     */
    COMMON_NODE(0, ViewType.NONE),
    /**
     * The feature flag is read once, when the enum class initializes. Later flag changes do not
     * alter this label within the same process.
     */
    GROUP_UNION_NODE(1, ViewType.ICON_TEXT, ResourceIds4.StringResources.icon_relevance_new,
            ResourceIds4.ColorResources.ui_common_green1_color, UnionFeatures.isUnionTagV2() ?
                                                                ResourceIds4.StringResources.dt_union_org_tag_v2
                                                                                            :
                                                        ResourceIds4.StringResources.dt_union_org_tag),
    /**
     * The wording flag is likewise fixed at class initialization.
     */
    ECOLOGICAL_BELONG_UNION_NODE(2, ViewType.TEXT_TAG, UnionFeatures.isDeptOrgWording() ?
                                                                                      ResourceIds4.StringResources.dt_contact_dept_main_org
                                                                                      :
                                                                                      ResourceIds4.StringResources.dt_contact_related_main_org),
    ECOLOGICAL_COMMON_UNION_NODE(3, ViewType.TEXT_TAG, UnionFeatures.isDeptOrgWording() ?
                                                                                       ResourceIds4.StringResources.dt_contact_dept_partner_org
                                                                                       :
                                                                                       ResourceIds4.StringResources.dt_ecological_common_dept),
    /**
     * External node kinds show no tag and are the only ones that disallow management.
     */
    EXTERNAL_GROUP_UNION_NODE(4, ViewType.NONE, 0, false),
    EXTERNAL_GROUP_EMP_UNION_NODE(5, ViewType.NONE, 0, false),
    EXTERNAL_GROUP_CONVERSATION_UNION_NODE(6, ViewType.NONE, 0, false),
    ;

    public final int type;
    public final ViewType viewType;
    public final int iconStrId;
    public final int colourResId;
    public final int descStrId;
    public final boolean enableManage;

    /**
     * Zero resource ids mean "none". initUnionTag only applies ids greater than 0.
     */
    UnionNodeType(int type, ViewType viewType) {
        this.type = type;
        this.viewType = viewType;
        this.iconStrId = 0;
        this.colourResId = 0;
        this.descStrId = 0;
        this.enableManage = true;
    }

    UnionNodeType(int type, ViewType viewType, int iconStrId, int colourResId, int descStrId) {
        this.type = type;
        this.viewType = viewType;
        this.iconStrId = iconStrId;
        this.colourResId = colourResId;
        this.descStrId = descStrId;
        this.enableManage = true;
    }

    UnionNodeType(int type, ViewType viewType, int descStrId) {
        this.type = type;
        this.viewType = viewType;
        this.iconStrId = 0;
        this.colourResId = 0;
        this.descStrId = descStrId;
        this.enableManage = true;
    }

    UnionNodeType(int type, ViewType viewType, int descStrId, boolean manage) {
        this.type = type;
        this.viewType = viewType;
        this.iconStrId = 0;
        this.colourResId = 0;
        this.descStrId = descStrId;
        this.enableManage = manage;
    }

    public enum ViewType {
        NONE,
        ICON_TEXT,
        TEXT_TAG
    }

    /**
     * Out-of-range codes, negative or 7 and above, give null rather than throwing.
     */
    public static UnionNodeType getByType(int type) {
        if (type < 0 || type >= values().length) {
            return null;
        }
        return values()[type];
    }

    public static void initUnionTag(int type, IconFontTextView iconTV, TextView descTV,
                                    TextView tagTV) {
        if (iconTV == null || descTV == null || tagTV == null) {
            return;
        }
        // All three views are hidden first, so a reused view never keeps a tag from a previous
        // type. A null or NONE type leaves them all hidden.
        ViewUtils.setVisibility(iconTV, View.GONE);
        ViewUtils.setVisibility(descTV, View.GONE);
        ViewUtils.setVisibility(tagTV, View.GONE);

        UnionNodeType unionNodeType = getByType(type);
        if (unionNodeType != null && unionNodeType.viewType == ViewType.ICON_TEXT) {
            // 图标+文字标签
            if (unionNodeType.iconStrId > 0) {
                // 图标
                iconTV.setText(unionNodeType.iconStrId);
                ViewUtils.setVisibility(iconTV, View.VISIBLE);
            }
            if (unionNodeType.descStrId > 0) {
                // 描述文字
                descTV.setText(unionNodeType.descStrId);
                ViewUtils.setVisibility(descTV, View.VISIBLE);
            }
            // The colour applies to both icon and description, and only for ICON_TEXT.
            if (unionNodeType.colourResId > 0) {
                iconTV.setTextColor(ResourceUtils.getColor(unionNodeType.colourResId));
                descTV.setTextColor(ResourceUtils.getColor(unionNodeType.colourResId));
            }
        } else if (unionNodeType != null
                && unionNodeType.viewType == UnionNodeType.ViewType.TEXT_TAG) {
            // 文字标签
            if (unionNodeType.descStrId > 0) {
                tagTV.setText(unionNodeType.descStrId);
                ViewUtils.setVisibility(tagTV, View.VISIBLE);
            }
        }
    }

    public static void updateUnionOrgDesView(long orgId, OrgNodeItemObject mObject,
                                             View bannerLayout, IconFontTextView bannerIcon,
                                             TextView bannerText, View bannerBottomView) {
        if (bannerLayout == null || bannerIcon == null || bannerText == null
                                                        || bannerBottomView == null) {
            return;
        }
        // A null item, a null dept or a non-union dept leaves the banner hidden.
        boolean isUnion = mObject != null
                && mObject.deptObject != null && mObject.deptObject.unionNode;
        // The banner is reset to hidden before any branch, so every path that does not show it
        // ends hidden.
        ViewUtils.setVisibility(bannerLayout, View.GONE);
        ViewUtils.setVisibility(bannerBottomView, View.GONE);
        if (isUnion) {
            // 协作群
            UnionNodeType type = UnionNodeType.getByType(mObject.deptObject.unionNodeType);
            // COMMON_NODE and unknown codes show no banner.
            if (type != null && type != UnionNodeType.COMMON_NODE) {
                // 协作群类型
                if (UnionFeatures.isUnionBannerEnabled()) {
                    // 展示横幅文案
                    if (!TextUtils.isEmpty(mObject.deptObject.unionNodeBannerText)) {
                        // With the banner feature on, only the server-supplied text is shown. An
                        // empty text keeps the banner hidden even for types that have local
                        // wording.
                        ViewUtils.setVisibility(View.VISIBLE, bannerLayout, bannerBottomView);
                        ViewUtils.setVisibility(bannerIcon, View.GONE);
                        bannerText.setTextColor(ResourceUtils.getColor(
                                ResourceIds4.ColorResources.ui_common_orange1_color));
                        bannerLayout.setBackgroundColor(ResourceUtils.getColor(
                                ResourceIds4.ColorResources.ui_common_orange3_color));
                        ViewUtils.setText(bannerText, mObject.deptObject.unionNodeBannerText);
                    }
                } else {
                    // 展示协作群说明
                    String corpName = UserEngineInterface.a().c(orgId);
                    ViewUtils.setVisibility(View.VISIBLE, bannerLayout, bannerBottomView);
                    // The icon is hidden by default. Only the group union banner turns it back on.
                    ViewUtils.setVisibility(bannerIcon, View.GONE);
                    if (type == UnionNodeType.GROUP_UNION_NODE) {
                        // 群协作横幅
                        ViewUtils.setVisibility(bannerIcon, View.VISIBLE);
                        ViewUtils.setText(bannerText,
                                ResourceUtils.getString(UnionFeatures.isUnionTagV2() ? ResourceIds4.StringResources.dt_contact_related_org_note_v2 : ResourceIds4.StringResources.dt_contact_related_org_note));
                        bannerText.setTextColor(ResourceUtils.getColor(
                                ResourceIds4.ColorResources.ui_common_blue1_color));
                        bannerLayout.setBackgroundColor(ResourceUtils.getColor(
                                ResourceIds4.ColorResources.ui_common_line_light_color));
                    } else if (type == UnionNodeType.ECOLOGICAL_BELONG_UNION_NODE) {
                        // 生态链认亲主父公司说明
                        ViewUtils.setText(bannerText,
                                String.format(ResourceUtils.getString(
                                                        ResourceIds4.StringResources.dt_contact_ecological_union_belong_org_root_node_tips),
                                        corpName));
                        bannerText.setTextColor(ResourceUtils.getColor(
                                ResourceIds4.ColorResources.ui_common_orange1_color));
                        bannerLayout.setBackgroundColor(ResourceUtils.getColor(
                                ResourceIds4.ColorResources.ui_common_orange3_color));
                    } else if (type == UnionNodeType.ECOLOGICAL_COMMON_UNION_NODE) {
                        // 生态链认亲合作/其他组织说明,上下游组织建联时，文案需要单独文案
                        if (UnionFeatures.isUpstreamDownstreamEnabled()) {
                            ViewUtils.setText(bannerText,
                                    String.format(ResourceUtils.getString(
                                            ResourceIds4.StringResources.dt_upstream_downstream_orgs_related_tips),
                                            corpName));
                        } else {
                            ViewUtils.setText(bannerText,
                                    String.format(ResourceUtils.getString(
                                                            ResourceIds4.StringResources.dt_contact_ecological_union_root_node_tips),
                                            corpName));
                        }
                        bannerText.setTextColor(ResourceUtils.getColor(
                                ResourceIds4.ColorResources.ui_common_orange1_color));
                        bannerLayout.setBackgroundColor(ResourceUtils.getColor(
                                ResourceIds4.ColorResources.ui_common_orange3_color));
                    } else {
                        // The external types were made visible just above and are hidden again
                        // here.
                        ViewUtils.setVisibility(View.GONE, bannerLayout, bannerBottomView);
                    }
                }
            }
        }
    }

    public static boolean enableManage(UnionNodeType nodeType) {
        // A null type counts as manageable, the same as the constructors' default.
        return nodeType == null ? true : nodeType.enableManage;
    }
}
