/*
 * Builds the row of organization tag views shown for an OrgTagObject, choosing the set by its
 * scene. getTagViews dispatches to a per-scene builder, which calls the create methods in a fixed
 * order and keeps the non-null results. Each create method returns null when the object's flags, a
 * feature switch or the orgStore hide checks rule its tag out. The round tags and the full
 * certification view carry an OrgTagObject.TagType as their view tag, which isDingTag and
 * isWrappedTag later use to recognise them. fillTagLayout puts the resulting list into an
 * AutoLineLayoutV2.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.android.user.contact.tags.OrgTagObject;
import com.alibaba.android.user.orgauth.AutoLineLayoutV2;
import com.alibaba.android.user.orgauth.RoundTagView;
import com.alibaba.android.user.utils.Action;
import com.alibaba.android.user.widget.certification.CertificationStyle;
import com.alibaba.android.user.widget.certification.OrgCertificationView;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;

import unnamed.UserResources.ColorResources;
import unnamed.UserResources.DrawableResources;
import unnamed.UserResources.StringResources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 标签 View 工厂
 */
public final class OrgTagFactory {

    /**
     * Taken from the OrgFilter singleton. It is asked, per orgId, whether the certification,
     * exclusive and pro tags are hidden.
     */
    public final OrgFilter orgStore;

    public OrgTagFactory() {
        this.orgStore = OrgFilter.getInstance();
    }

    /**
     * Scenes are compared by identity, and a scene that matches no branch yields an empty list.
     * For example, SCENE_MY_ORG_INFO uses the contact builder with false, so its main-org tag gets
     * no click listener, while SCENE_CONTACT passes true.
     */
    public final List<View> getTagViews(Context context, final OrgTagObject object) {
        if (object.scene == OrgTagObject.BizScene.SCENE_CONTACT
                || object.scene == OrgTagObject.BizScene.SCENE_OTHER_CONTACT
                || object.scene == OrgTagObject.BizScene.SCENE_ORG_INFO
                || object.scene == OrgTagObject.BizScene.SCENE_ORG_MANAGER) {
            return buildContactTags(context, object, true);
        } else if (object.scene == OrgTagObject.BizScene.SCENE_MINE
                || object.scene == OrgTagObject.BizScene.SCENE_USER_PROFILE) {
            return buildDefaultTags(context, object);
        } else if (object.scene == OrgTagObject.BizScene.SCENE_ORG_SELECT) {
            return buildSelectTags(context, object);
        } else if (object.scene == OrgTagObject.BizScene.SCENE_MY_ORG_INFO) {
            return buildContactTags(context, object, false);
        } else if (object.scene == OrgTagObject.BizScene.SCENE_CHOOSE) {
            return buildChooseTags(context, object);
        } else {

            return new ArrayList<>();
        }
    }

    /**
     * 装样标签
     */
    public final boolean fillTagLayout(AutoLineLayoutV2 tagContainer, final OrgTagObject object) {
        // When the list is empty, false is returned and the container keeps whatever children it
        // already had.
        List<View> views = getTagViews(tagContainer.getContext(), object);
        if (CollectionUtils.isEmpty((Collection<?>) views)) {
            return false;
        }

        // Existing children are removed first, so a repeated fill replaces the tags instead of
        // adding more.
        tagContainer.removeAllViews();
        for (View v : views) {
            tagContainer.addView(v);
        }
        return true;
    }

    /**
     * Recognises a tag by the identity of its view tag against six TagType values. The icon-font
     * views built for the choose scene carry no tag, so they give false.
     */
    public static boolean isDingTag(View view) {
        if (view == null) {
            return false;
        }
        Object o = view.getTag();
        if (o == null) {
            return false;
        }

        return o == OrgTagObject.TagType.TYPE_DING_PRO
                || o == OrgTagObject.TagType.TYPE_DING_EXCLUSIVE
                || o == OrgTagObject.TagType.TYPE_ORG_MAIN
                || o == OrgTagObject.TagType.TYPE_DING_STANDARD
                || o == OrgTagObject.TagType.TYPE_ORG_CERTIFY
                || o == OrgTagObject.TagType.TYPE_ORG_ECOLOGICAL;
    }

    /**
     * Returns true only for a ViewGroup whose single child passes isDingTag. Zero children, or two
     * or more, give false.
     */
    public static boolean isWrappedTag(View view) {
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        if (((ViewGroup) view).getChildCount() != 1) {
            return false;
        }
        return isDingTag(((ViewGroup) view).getChildAt(0));
    }

    /**
     * mine and user profile scene
     */
    private List<View> buildDefaultTags(Context context, final OrgTagObject object) {
        // Tags are added in this order: certification, exclusive, pro, standard. The certification
        // view is always the full form here, never the icon.
        List<View> tagViewList = new ArrayList<>();

        final View certification = createCertificationView(context, object, false);
        if (certification != null) {
            tagViewList.add(certification);
        }

        // The switch gates only the exclusive and pro tags. The standard tag is still tried when
        // the switch is off.
        if (FeatureSwitch.isOrgTagShownInProfile()) {
            View exclusive = createExclusiveTag(context, object);
            if (exclusive != null) {
                tagViewList.add(exclusive);
            }
            View pro = createProTag(context, object);
            if (pro != null) {
                tagViewList.add(pro);
            }
        }
        View standard = createStandardTag(context, object);
        if (standard != null) {
            tagViewList.add(standard);
        }

        return tagViewList;
    }

    /**
     * select scene
     */
    private List<View> buildSelectTags(Context context, final OrgTagObject object) {
        // No certification view in this scene. The ecological tag comes first, then an exclusive
        // or pro tag, then a clickable main-org tag.
        List<View> tagViewList = new ArrayList<>();
        final View eco = createEcologicalTag(context, object, false);
        if (eco != null) {
            tagViewList.add(eco);
        }

        // Passing false leaves the standard tag out for this scene.
        List<View> extra = buildExtraTags(context, object, false);
        if (!CollectionUtils.isEmpty((Collection<?>) extra)) {
            tagViewList.addAll(extra);
        }

        View mainOrgView = createMainOrgTag(context, object, true);
        if (mainOrgView != null) {
            tagViewList.add(mainOrgView);
        }
        return tagViewList;
    }

    /**
     * contact, other contact, org info, org manager and my org info scene
     */
    private List<View> buildContactTags(Context context, final OrgTagObject object, boolean canShowStandardDing) {
        // Tags are added in this order: certification, ecological, at most one of exclusive, pro
        // or standard, then main-org.
        List<View> tagViewList = new ArrayList<>();
        final View certification = createCertificationView(context, object, false);
        if (certification != null) {
            tagViewList.add(certification);
        }

        final View eco = createEcologicalTag(context, object, false);
        if (eco != null) {
            tagViewList.add(eco);
        }

        List<View> extra = buildExtraTags(context, object, true);
        if (!CollectionUtils.isEmpty((Collection<?>) extra)) {
            tagViewList.addAll(extra);
        }

        // The flag only decides whether the main-org tag gets a click listener. The standard tag
        // was already handled by buildExtraTags.
        View mainOrgView = createMainOrgTag(context, object, canShowStandardDing);
        if (mainOrgView != null) {
            tagViewList.add(mainOrgView);
        }
        return tagViewList;
    }

    /**
     * choose scene
     */
    private List<View> buildChooseTags(Context context, final OrgTagObject object) {
        // Icon-font only. The ecological icon wins, and the certification icon is tried only when
        // the object is not ecological, so the list holds at most one view.
        List<View> tagViewList = new ArrayList<>();
        final View eco = createEcologicalTag(context, object, true);
        if (eco != null) {
            tagViewList.add(eco);
        } else {
            final View certification = createCertificationView(context, object, true);
            if (certification != null) {
                tagViewList.add(certification);
            }
        }
        return tagViewList;
    }

    /**
     * At most one view results, because pro rejects exclusive objects and standard rejects
     * exclusive or pro ones. Example: an object with isDingExclusive set but hidden for its orgId
     * gets no exclusive tag, and pro still refuses it, so the list is empty.
     */
    private List<View> buildExtraTags(Context context, final OrgTagObject object, boolean needStandardTag) {
        List<View> tagViewList = new ArrayList<>();
        View exclusive = createExclusiveTag(context, object);
        if (exclusive != null) {
            tagViewList.add(exclusive);
        }
        View pro = createProTag(context, object);
        if (pro != null) {
            tagViewList.add(pro);
        }
        if (needStandardTag) {
            View standard = createStandardTag(context, object);
            if (standard != null) {
                tagViewList.add(standard);
            }
        }
        return tagViewList;
    }

    public final View createCertificationView(Context context, OrgTagObject object, boolean showAsIconFont) {
        // A null object gives null. A null scene is passed on as an empty source string for the
        // click log and upload.
        if (object == null) {
            return null;
        }

        return createOrgCertView(context, object.orgId, object.corpId, object.authLevel, object.scene != null ? object.scene.value : "", showAsIconFont);
    }

    private View createOrgCertView(Context context, final long orgId, final String corpId, final int authLevel,
                                   final String scene, boolean showAsIconFont) {
        // Organizations hidden by orgStore get no certification view in either form.
        if (orgStore.isCertHidden(orgId)) {
            return null;
        }
        if (showAsIconFont) {
            // Icon-font form: the glyph and colour come from the level style and are drawn at 14
            // dip. An auth level with no style gives null. This view gets no tag and no click
            // listener.
            CertificationStyle.LevelStyle style = getCertificationStyle(authLevel);
            if (style == null) {
                return null;
            }

            DtIconFontTextView icon = new DtIconFontTextView(context);
            icon.setText(ResourceUtils.getString(style.iconRes));

            icon.setTextColor(ResourceUtils.getColor(style.colorRes));
            icon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            return icon;
        } else {
            // Full form, tagged TYPE_ORG_CERTIFY so isDingTag recognises it. It uses
            // DefaultCertificationStyle, the same style getCertificationStyle uses for the icon
            // form.
            OrgCertificationView certificationView = new OrgCertificationView(context);
            certificationView.setTag(OrgTagObject.TagType.TYPE_ORG_CERTIFY);
            certificationView.setStyle(new DefaultCertificationStyle());
            certificationView.setAuthLevel(authLevel);

            certificationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (v == null) {
                        return;
                    }
                    // A click does nothing when orgId is zero or less. Otherwise the level and
                    // source are logged and uploaded, then the auth URL is requested and opened
                    // with the clicked view's context.
                    if (orgId > 0) {
                        ProfileLogger.logClick("contact_org_profile_auth_click", "org_auth_level =%s , source = %s", new Object[]{String.valueOf(authLevel), scene});
                        Map<String, String> props = new HashMap<>();
                        props.put("org_auth_level", String.valueOf(authLevel));
                        props.put("source", scene);
                        SpmTracker.getInstance().uploadClickPropsWithSpmD("OrgCertification", props);
                        OrgAuthNavigator.requestAuthUrl(orgId, corpId, false, new Action() {
                            @Override
                            public void done(final Object result) {
                                // The result is cast to String, so the action has to deliver the
                                // URL as a String or null.
                                final String url = (String) result;
                                WebViewInterface.getInstance().openUrl(v.getContext(), url, null);
                            }
                        });
                    }
                }
            });
            return certificationView;
        }
    }

    /**
     * The icon form of the certification view relies on this and treats a null result as no view.
     */
    public static CertificationStyle.LevelStyle getCertificationStyle(int authLevel) {
        return OrgCertificationView.getLevelStyle(new DefaultCertificationStyle(), authLevel);
    }

    private static View createEcologicalTag(Context context, final OrgTagObject object, boolean showAsIconFont) {
        // Only the isEcological flag decides; there is no orgStore check, so the method can be
        // static.
        if (object == null || !object.isEcological) {
            return null;
        }
        // The same glyph and orange colour are used for both forms.
        int icon = StringResources.icon_interconnection;
        int colorId = ColorResources.ui_common_orange1_color;
        if (showAsIconFont) {
            DtIconFontTextView icon1 = new DtIconFontTextView(context);
            icon1.setText(ResourceUtils.getString(icon));
            icon1.setTextColor(ResourceUtils.getColor(colorId));
            icon1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            return icon1;
        }


        // Round form, tagged TYPE_ORG_ECOLOGICAL so isDingTag recognises it.
        RoundTagView view = createRoundTag(context, ResourceUtils.getString(StringResources.dt_contact_org_ecological_tag),
                ResourceUtils.getString(icon), ResourceUtils.getColor(colorId), object.isFocusDark);
        view.setTag(OrgTagObject.TagType.TYPE_ORG_ECOLOGICAL);

        return view;
    }

    private RoundTagView createExclusiveTag(Context context, final OrgTagObject object) {
        // Needs isDingExclusive to be set and no orgStore hide for the orgId.
        if (object == null || !object.isDingExclusive || orgStore.isExclusiveHidden(object.orgId)) {
            return null;
        }

        RoundTagView view = createRoundTag(context, ResourceUtils.getString(StringResources.dt_contact_org_exclusive),
                ResourceUtils.getString(StringResources.icon_exclusive_new), ResourceUtils.getColor(ColorResources.ui_common_blue1_color), object.isFocusDark);
        view.setTag(OrgTagObject.TagType.TYPE_DING_EXCLUSIVE);

        return view;
    }

    private RoundTagView createProTag(Context context, final OrgTagObject object) {
        // Needs isDingPro without isDingExclusive, so an exclusive object never also gets a pro
        // tag. The orgStore hide check applies as well.
        if (object == null || object.isDingExclusive || !object.isDingPro || orgStore.isProHidden(object.orgId)) {
            return null;
        }
        RoundTagView view = createRoundTag(context, ResourceUtils.getString(StringResources.dt_contact_org_profession),
                ResourceUtils.getString(StringResources.icon_professional_new), ResourceUtils.getColor(ColorResources.ui_common_blue1_color), object.isFocusDark);
        view.setTag(OrgTagObject.TagType.TYPE_DING_PRO);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null || object == null) {
                    return;
                }
                // Requires object.scene to be non-null, since its value is read for the log, the
                // upload and the source parameter.
                ProfileLogger.logClick("ProDingTagClick", "source = %s", new Object[]{object.scene.value});
                Map<String, String> props = new HashMap<>();
                props.put("source", object.scene.value);
                SpmTracker.getInstance().uploadClickPropsWithSpmD("DingtalkPro", props);
                Map<String, String> params = new HashMap<String, String>();
                // Maps the scene to a source code for the launched page. SCENE_CHOOSE, and any
                // other scene not listed, sends an empty string.
                params.put("source", OrgTagObject.BizScene.SCENE_CONTACT == object.scene ? "contact_dingmobile_contactlistmain"
                        : OrgTagObject.BizScene.SCENE_OTHER_CONTACT == object.scene ? "contact_dingmobile_contactlistother"
                        : OrgTagObject.BizScene.SCENE_MINE == object.scene ? "contact_dingmobile_mymain"
                        : OrgTagObject.BizScene.SCENE_USER_PROFILE == object.scene ? "contact_dingmobile_profile"
                        : OrgTagObject.BizScene.SCENE_ORG_MANAGER == object.scene ? "contact_dingmobile_orgmanagement"
                        : OrgTagObject.BizScene.SCENE_MY_ORG_INFO == object.scene ? "contact_dingmobile_mysetuporg"
                        : OrgTagObject.BizScene.SCENE_ORG_INFO == object.scene ? "contact_dingmobile_orginfo"
                        : OrgTagObject.BizScene.SCENE_ORG_SELECT == object.scene ? "contact_dingmobile_orgswitch" : "");
                params.put("corpId", object.corpId);
                // Opens the member-rights page of the mini app with the source and corpId
                // parameters, using the clicked view's context.
                MiniAppLauncher launcher = new MiniAppLauncher("<MINI_APP_ID>");
                launcher.optionFlag = true;
                launcher.withPage("pages/member-rights/member-rights", params).launch(v.getContext());
            }
        });
        return view;
    }

    private RoundTagView createStandardTag(Context context, final OrgTagObject object) {
        // Shown only for standard objects that are neither exclusive nor pro, and only when the
        // standard feature switch is on.
        if (object == null || object.isDingExclusive || object.isDingPro || !object.isDingStandard || !FeatureSwitch.isStandardDingEnabled()) {
            return null;
        }
        RoundTagView view = createRoundTag(context, ResourceUtils.getString(StringResources.dt_contact_org_standard),
                "", -1, object.isFocusDark);
        view.setTag(OrgTagObject.TagType.TYPE_DING_STANDARD);
        view.setIconVisible(false);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null || object == null) {
                    return;
                }

                ProfileLogger.logClick("StandardDingTagClick", "source = %s", new Object[]{object.scene.value});
                Map<String, String> props = new HashMap<>();
                props.put("source", object.scene.value);
                SpmTracker.getInstance().uploadClickPropsWithSpmD("DingtalkStandard", props);

                // Uses the pre host when EnvConfig.envType equals ENV_PRE, otherwise the
                // production host. The channel parameter follows the scene, and corpId fills the
                // %s. Scenes not listed, such as SCENE_ORG_SELECT, get the org-info channel in
                // both environments.
                WebViewInterface.getInstance().openUrl(v.getContext(), (EnvConfig.envType == EnvConfig.ENV_PRE) ?
                    (OrgTagObject.BizScene.SCENE_CONTACT == object.scene ?
                            String.format("https://pre.portal.example/web-pro/mobile_digitalAsset/index.html?channel=Diag_mobile_contactlistmain&corpId=%s", object.corpId) :
                            OrgTagObject.BizScene.SCENE_OTHER_CONTACT == object.scene ?
                            String.format("https://pre.portal.example/web-pro/mobile_digitalAsset/index.html?channel=Diag_mobile_contactlistother&corpId=%s", object.corpId) :
                            OrgTagObject.BizScene.SCENE_MINE == object.scene ?
                            String.format("https://pre.portal.example/web-pro/mobile_digitalAsset/index.html?channel=Diag_mobile_mymain&corpId=%s", object.corpId) :
                            OrgTagObject.BizScene.SCENE_USER_PROFILE == object.scene ?
                            String.format("https://pre.portal.example/web-pro/mobile_digitalAsset/index.html?channel=Diag_mobile_profile&corpId=%s", object.corpId) :
                            OrgTagObject.BizScene.SCENE_ORG_MANAGER == object.scene ?
                            String.format("https://pre.portal.example/web-pro/mobile_digitalAsset/index.html?channel=Diag_mobile_orgmanagement&corpId=%s", object.corpId) :
                            OrgTagObject.BizScene.SCENE_MY_ORG_INFO == object.scene ?
                            String.format("https://pre.portal.example/web-pro/mobile_digitalAsset/index.html?channel=Diag_mobile_mysetuporg&corpId=%s", object.corpId) :
                            OrgTagObject.BizScene.SCENE_ORG_INFO == object.scene ?
                            String.format("https://pre.portal.example/web-pro/mobile_digitalAsset/index.html?channel=Diag_mobile_orginfo&corpId=%s", object.corpId) :
                            String.format("https://pre.portal.example/web-pro/mobile_digitalAsset/index.html?channel=Diag_mobile_orginfo&corpId=%s", object.corpId)) :
                    OrgTagObject.BizScene.SCENE_CONTACT == object.scene ?
                            String.format("https://portal.example/web-pro/mobile_digitalAsset/index.html?channel=Diag_mobile_contactlistmain&corpId=%s", object.corpId) :
                            OrgTagObject.BizScene.SCENE_OTHER_CONTACT == object.scene ?
                            String.format("https://portal.example/web-pro/mobile_digitalAsset/index.html?channel=Diag_mobile_contactlistother&corpId=%s", object.corpId) :
                            OrgTagObject.BizScene.SCENE_MINE == object.scene ?
                            String.format("https://portal.example/web-pro/mobile_digitalAsset/index.html?channel=Diag_mobile_mymain&corpId=%s", object.corpId) :
                            OrgTagObject.BizScene.SCENE_USER_PROFILE == object.scene ?
                            String.format("https://portal.example/web-pro/mobile_digitalAsset/index.html?channel=Diag_mobile_profile&corpId=%s", object.corpId) :
                            OrgTagObject.BizScene.SCENE_ORG_MANAGER == object.scene ?
                            String.format("https://portal.example/web-pro/mobile_digitalAsset/index.html?channel=Diag_mobile_orgmanagement&corpId=%s", object.corpId) :
                            OrgTagObject.BizScene.SCENE_MY_ORG_INFO == object.scene ?
                            String.format("https://portal.example/web-pro/mobile_digitalAsset/index.html?channel=Diag_mobile_mysetuporg&corpId=%s", object.corpId) :
                            String.format("https://portal.example/web-pro/mobile_digitalAsset/index.html?channel=Diag_mobile_orginfo&corpId=%s", object.corpId), null);
            }
        });
        return view;
    }

    private RoundTagView createMainOrgTag(Context context, final OrgTagObject object, boolean canClick) {
        // Only the isMainOrg flag decides; there is no orgStore check.
        if (object == null || !object.isMainOrg) {
            return null;
        }
        RoundTagView view = createRoundTag(context, ResourceUtils.getString(StringResources.dt_my_main_org),
                "", -1, object.isFocusDark);
        view.setTag(OrgTagObject.TagType.TYPE_ORG_MAIN);
        view.setIconVisible(false);

        // Without canClick the tag is still shown but does nothing when tapped.
        if (canClick) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == null) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    // Opens the contact page with an index of 1 in the bundle, using the clicked
                    // view's context.
                    bundle.putInt("index", 1);
                    ContactInterface.getInstance().openContactPage(v.getContext(), bundle);
                }
            });
        }

        return view;
    }

    // ----------------------------------------- 以下是UI -----------------------------------------

    private static RoundTagView createRoundTag(Context context, String text, String iconText, int iconColor, boolean isFocusDark) {
        // Gives every round tag the same look. The background and text colour switch to their dark
        // variants when isFocusDark is set.
        RoundTagView view = new RoundTagView(context);
        view.setBackgroundResource(isFocusDark ? DrawableResources.bg_corner_round_tag_line_bg_dark : DrawableResources.bg_corner_round_tag_line_bg);
        view.setText(text);
        view.setTextColor(ResourceUtils.getColor(isFocusDark ? ColorResources.ui_common_level2_base_color_dark : ColorResources.ui_common_level2_base_color));
        // The icon is set only for non-empty iconText. Callers that pass an empty string get no
        // icon, and their iconColor is ignored.
        if (!TextUtils.isEmpty(iconText)) {
            view.setIcon(iconText, iconColor);
        }
        return view;
    }
}
