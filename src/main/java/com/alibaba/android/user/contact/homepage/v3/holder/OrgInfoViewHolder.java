/*
 * Binds an organization header row in a contact list. The title is the org name plus an optional
 * safety glyph and a trailing arrow. The row shows either the logo or a fallback icon, fills a tag
 * layout, and shows a manage or invite entry depending on the model's permissions. initViews must
 * run before bindData, because bindData reads the views it looks up and returns early while
 * rootView is null. HomeVersionHelper.isV3Enabled() is checked in getLayoutResId, initViews and
 * bindData: the v3 path adds a department-tree toggle reported through nodeExpandListener, while
 * the older path reuses one text view for both entries.
 */
package com.alibaba.android.user.contact.homepage.v3.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsStyleType;
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsView;
import com.alibaba.android.user.contact.homepage.v3.OrgInfoNodeExpandListener;
import com.alibaba.android.user.contact.homepage.v3.model.OrgInfoModel;
import com.alibaba.android.user.contact.homepage.v3.view.BaseViewHolder;
import com.alibaba.android.user.contact.tags.OrgTagObject;
import com.alibaba.android.user.orgauth.AutoLineLayoutV2;
import com.alibaba.android.user.orgauth.RoundTagView;
import com.alibaba.android.user.widget.IconFontSpan;
import com.alibaba.android.user.widget.certification.OrgCertificationView;
import com.alibaba.doraemon.navigator.IntentRewriter;

import java.util.HashMap;

import unnamed.ActivityUtils;
import unnamed.SpmTracker;
import unnamed.OaModel;
import unnamed.ResourceUtils;
import unnamed.R;
import unnamed.RouteConstants;
import unnamed.OrgTagFactory;
import unnamed.UserNavigator;
import unnamed.OrgFilter;
import unnamed.ProfileLogger;
import unnamed.ViewUtils;
import unnamed.CenteredDrawableSpan;
import unnamed.HomeVersionHelper;
import unnamed.OrgCertificationStyle;

/**
 * 公司维度 TitleBar  ([ 图标 ] [ 标题 ] [ 描述 ] [ tag ])
 * <p>
 * 标题文案: [ 标题 ][secret] [ 箭头 ]
 * </p>
 */
public class OrgInfoViewHolder extends BaseViewHolder {

    private View rootView;
    private AvatarImageView avatarView;
    private TextView titleView;
    private TextView operationTipView;
    private AdsView redDotView;
    private OrgCertificationView certificationView;
    /**
     * Taken from itemView in the constructor and left null when itemView is null; bindData uses it
     * for strings, colors, dp conversion and navigation.
     */
    Context context;
    private RoundTagView scoreContainer;//评分
    private IconFontTextView defaultOrgIconView;
    private RoundTagView exclusiveContainer;//专属版
    private RoundTagView proContainer;//pro版
    private RoundTagView standardContainer;//标准版
    private RoundTagView ecologicalContainer;//生态组织

    // v3 layout only
    private View     inviteLayout;
    private View     manageLayout;
    private View     deptToggleView;//部门树展开/折叠
    private IconFontTextView deptToggleTextView;
    /**
     * Public so the owner can assign it; while it is null, a tap on the department toggle does
     * nothing.
     */
    public  OrgInfoNodeExpandListener nodeExpandListener;

    /**
     * Last model passed to bindData; the row click listener registered once in initViews reads it
     * at click time.
     */
    private OrgInfoModel mModel;
    private OrgFilter mUtilHelper;

    /**
     * mUtilHelper comes from the singleton on every construction, while context is only set when
     * itemView is non-null.
     */
    public OrgInfoViewHolder(View itemView) {
        super(itemView);
        mUtilHelper = OrgFilter.getInstance();
        if (itemView != null) {
            context = itemView.getContext();
        }
    }

    /**
     * The v3 layout carries the invite, manage and toggle views that initViews and bindData look
     * up only under the v3 flag, so the same flag value should govern inflation and binding.
     */
    public static int getLayoutResId() {
        if(HomeVersionHelper.isV3Enabled()){
            return R.layout.fragment_contact_item_org_title_v3;
        }else{
            return R.layout.fragment_contact_item_org_title_v2;
        }
    }

    /**
     * Looks up all views once per holder; under v3 it also applies the certification style, gives
     * every tag container the line-bordered background and hides the standard-edition tag's icon.
     */
    @Override
    public final void initViews(View itemView) {
        if (itemView != null) {
            avatarView = (AvatarImageView) itemView.findViewById(R.id.iv_avatar);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            operationTipView = (TextView) itemView.findViewById(R.id.tv_operation_tip);
            redDotView = (AdsView) itemView.findViewById(R.id.tv_operation_reddot);
            rootView = itemView.findViewById(R.id.root_view);
            certificationView = (OrgCertificationView)itemView.findViewById(R.id.iv_certification);
            scoreContainer = (RoundTagView)itemView.findViewById(R.id.ll_ding_score_container);
            defaultOrgIconView = (IconFontTextView)itemView.findViewById(R.id.default_org_icon_v2);
            exclusiveContainer = (RoundTagView)itemView.findViewById(R.id.ll_ding_exclusive_container);
            proContainer = (RoundTagView)itemView.findViewById(R.id.ll_ding_pro_container);
            standardContainer = (RoundTagView)itemView.findViewById(R.id.ll_ding_standard_container);
            ecologicalContainer = (RoundTagView)itemView.findViewById(R.id.ll_ding_ecological_org_container);

            // v3 layout only
            if(HomeVersionHelper.isV3Enabled()){
                inviteLayout = itemView.findViewById(R.id.layout_operation_tip_invite);
                manageLayout = itemView.findViewById(R.id.layout_operation_tip_manager);
                deptToggleView = itemView.findViewById(R.id.view_org_dept_toggle);
                deptToggleTextView = (IconFontTextView) itemView.findViewById(R.id.tv_org_dept_toggle);
                // Default glyph only; bindData replaces it with the unfold or fold glyph for rows
                // not shown in home.
                deptToggleTextView.setText(ResourceUtils.getString(R.string.XDS_arrow_unfold_txl));
                deptToggleTextView.setTextColor(ResourceUtils.getColor(R.color.ui_common_level4_base_color));
                certificationView.setStyle(new OrgCertificationStyle());
                scoreContainer.setBackgroundResource(R.drawable.bg_corner_round_tag_line_bg);
                exclusiveContainer.setBackgroundResource(R.drawable.bg_corner_round_tag_line_bg);
                proContainer.setBackgroundResource(R.drawable.bg_corner_round_tag_line_bg);
                standardContainer.setBackgroundResource(R.drawable.bg_corner_round_tag_line_bg);
                standardContainer.setIconVisible(false);
                ecologicalContainer.setBackgroundResource(R.drawable.bg_corner_round_tag_line_bg);
            }

            // Registered once, yet it reads mModel on each click, so a recycled holder opens the
            // profile of whichever model was bound last; before the first bind, or when orgObject
            // is null, the click does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // go to profile
                    if (mModel != null && mModel.orgObject != null) {
                        SpmTracker.navigator(context).to("https://qr.example/user/organization_profile.html", new IntentRewriter() {
                            @Override
                            public Intent onIntentRewrite(Intent intent) {
                                // The org object travels under the key "employee_info", with a
                                // source value marking the contacts page as the entry point.
                                intent.putExtra("employee_info", mModel.orgObject);
                                intent.putExtra("intent_key_org_profile_source",
                                        "org_profile_source_from_contact");
                                return intent;
                            }
                        });
                    }
                }
            });

            // These three fields are declared below this method; bindData calls tagRenderer only
            // when tagsV2Layout was found.
            tagsLayout = (AutoLineLayoutV2) itemView.findViewById(R.id.org_info_tags_layout);
            tagsV2Layout = (AutoLineLayoutV2) itemView.findViewById(R.id.org_info_tags_v2_layout);
            tagRenderer = new OrgTagFactory();
        }
    }
    /**
     * Filled in initViews; when initViews gets a null itemView they stay null.
     */
    private AutoLineLayoutV2 tagsLayout;
    private AutoLineLayoutV2 tagsV2Layout;
    private OrgTagFactory    tagRenderer;


    /**
     * A non-null argument of another type fails with a ClassCastException at the cast. A null
     * model, or a rootView not yet found, makes the whole bind a no-op.
     */
    @Override
    public final void bindData(Object data) {
        final OrgInfoModel model = (OrgInfoModel) data;
        if (model == null || rootView == null) {
            return;
        }

        // Stored before any view work so the row click already sees this model.
        mModel = model;

        // With an empty org name the title is not rebuilt, and titleView keeps whatever text it
        // already had.
        if (!TextUtils.isEmpty(model.orgName)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(model.orgName);

            // Encrypted orgs get the safety glyph right after the name, drawn through an icon-font
            // span and tinted with the green icon color over the whole glyph string.
            if (model.isEncrypt) {
                String icon = context.getString(R.string.icon_safety_round_fill);
                SpannableString secretIcon = new SpannableString(icon);
                secretIcon.setSpan(new IconFontSpan(""), 0, icon.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                secretIcon.setSpan(new ForegroundColorSpan(ContextCompat
                                .getColor(context, R.color.ui_common_green_icon_bg_color)), 0, icon.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(secretIcon);
            }

            // The plain space separates the name from the arrow; the arrow itself is a second
            // single-space string whose only character is replaced by the drawable span.
            builder.append(" ");
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.icon_org_right_arrow);
            // An 8dp square shifted down 3 px. If dpToPx(8) returns 16, the bounds are (0, 3, 16,
            // 19).
            drawable.setBounds(0, 3, ActivityUtils.dpToPx(context, 8.0f), ActivityUtils.dpToPx(context, 8.0f) + 3);
            // The same 4dp value is passed to the span as both paddings.
            int padding = ActivityUtils.dpToPx(context, 4.0f);
            CenteredDrawableSpan span = new CenteredDrawableSpan(drawable, padding, padding);
            SpannableString arrowString = new SpannableString(" ");
            arrowString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(arrowString);
            titleView.setText(builder);
        }

        // Values are the View constants GONE (8) and VISIBLE (0): the older tag layout is always
        // hidden and only the v2 layout is filled.
        ViewUtils.setVisibility(tagsLayout,8);
        ViewUtils.setVisibility(tagsV2Layout,0);
        // Rows shown in home render tags for the contact scene; all others use the other-contact
        // scene.
        OrgTagObject.BizScene bizScene = model.isShowInHome ? OrgTagObject.BizScene.SCENE_CONTACT : OrgTagObject.BizScene.SCENE_OTHER_CONTACT;
        if(tagsV2Layout!=null)tagRenderer.fillTagLayout(tagsV2Layout,new OrgTagObject(bizScene, model.orgObject));

        // A non-empty logo shows the avatar view and hands the logo value to contentDesc;
        // otherwise the icon-font fallback is shown. Both views must exist for either branch to
        // run.
        String avatar = model.orgLogo;
        if (avatarView != null && defaultOrgIconView != null) {
            if (!TextUtils.isEmpty(avatar)) {
                ViewUtils.setVisibility(defaultOrgIconView, View.GONE);
                ViewUtils.setVisibility(avatarView, View.VISIBLE);
                contentDesc(avatarView, avatar);
            } else {
                ViewUtils.setVisibility(defaultOrgIconView, View.VISIBLE);
                ViewUtils.setVisibility(avatarView, View.GONE);

                defaultOrgIconView.setText(context.getString(R.string.icon_org_fill));
            }
        }
        // Set even when orgName is empty, in which case the title text above is not updated.
        rootView.setContentDescription(model.orgName);

        // The v3 branch ends with a return, so the code after it runs only when v3 is disabled.
        if(HomeVersionHelper.isV3Enabled()){

            // 操作栏
            if(null != inviteLayout && null != manageLayout
                    && null != redDotView && null != model){
                // Everything is hidden first so a recycled row never keeps the previous org's
                // entry or badge; an org with neither permission ends with all three hidden.
                redDotView.setVisibility(View.GONE);
                inviteLayout.setVisibility(View.GONE);
                manageLayout.setVisibility(View.GONE);

                //权限控制加入
                if(model.getPageConfig().isShowOpearationEntry()) {
                    if (model.canManage()) {
                        // 管理员
                        inviteLayout.setVisibility(View.GONE);
                        manageLayout.setVisibility(View.VISIBLE);

                        // Only a positive unread count sets the red dot, as a number-style badge,
                        // for example count 3 shows 3; zero or a negative count leaves it hidden.
                        int count = model.getManageUnread();
                        if (count > 0) {
                            OaModel oaModel = new OaModel();
                            oaModel.style = AdsStyleType.STYLE_NUM.getValue();
                            oaModel.count = count;
                            redDotView.setAdsData(oaModel);
                        } else {
                            redDotView.setVisibility(View.GONE);
                        }

                        // This listener uses the final local model captured at bind time, not
                        // mModel, and it is replaced on every bind. The extras passed to the
                        // manage route come straight from that model.
                        manageLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SpmTracker.getTracker().uploadClickPropsWithSpmD("Manage");
                                ProfileLogger.log("org_management_click");
                                if (null != model) {
                                    SpmTracker.navigator(context).to(RouteConstants.ORG_MANAGE, new IntentRewriter() {
                                        @Override
                                        public Intent onIntentRewrite(Intent intent) {
                                            intent.putExtra("orgId", model.orgId);
                                            intent.putExtra("orgName", model.orgName);
                                            intent.putExtra("isHighVersion", model.isHighVersion);
                                            intent.putExtra("flag", model.flag);
                                            intent.putExtra("lanxin_flag", model.lanxin_flag);
                                            return intent;
                                        }
                                    });
                                }
                            }
                        });
                    } else if (model.canInvite() && model.getPageConfig().isShowOrgInvite(model.orgId)) {
                        // 可邀请
                        inviteLayout.setVisibility(View.VISIBLE);
                        manageLayout.setVisibility(View.GONE);
                        redDotView.setVisibility(View.GONE);
                        inviteLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (context != null && model.orgObject != null) {
                                    // Opens the invite flow for this org and then uploads the
                                    // click with org_id; nothing happens without a context or an
                                    // orgObject.
                                    UserNavigator
                                            .openInvite(context,
                                                    model.orgObject.orgId,
                                                    -1L,
                                                    "contactDepartList",
                                                    9999,
                                                    "contact-departList-inviteButton",
                                                    null,
                                                    false);

                                    HashMap<String, String> args = new HashMap<String, String>();
                                    args.put("org_id", String.valueOf(model.orgObject.orgId));
                                    SpmTracker.getTracker().uploadClickPropsWithSpmD("Invite",args);
                                    ProfileLogger.log("invite_new_members_enter");
                                }
                            }
                        });
                    }
                }
            }

            //部门树展开
            if(model.isShowInHome){
                if(null != deptToggleView) deptToggleView.setVisibility(View.GONE);
                if(null != rootView) rootView.setPadding(
                        ActivityUtils.dpToPx(context, 16.0f), ActivityUtils.dpToPx(context, 12.0f),
                        ActivityUtils.dpToPx(context, 16.0f), ActivityUtils.dpToPx(context, 8.0f));

            }else{
                // 部门树展开/折叠
                if(null != deptToggleView){
                    deptToggleView.setVisibility(View.VISIBLE);
                    // The glyph only reflects orgHasExpanded as bound. This holder never flips
                    // that flag, so the icon changes only when the listener's owner updates the
                    // model and rebinds.
                    if(model.orgHasExpanded){
                        // 已展开
                        deptToggleTextView.setText(ResourceUtils.getString(R.string.XDS_arrow_unfold_txl));
                    }else{
                        // 已折叠
                        deptToggleTextView.setText(ResourceUtils.getString(R.string.XDS_arrow_fold_txl));
                    }
                    // Replaced on every bind; the captured model tells the listener which org's
                    // department tree to expand or collapse.
                    deptToggleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if(null != nodeExpandListener){
                                nodeExpandListener.onOrgInfoClicked(model);
                            }

                        }
                    });
                }
                if(null != rootView) rootView.setPadding(
                        ActivityUtils.dpToPx(context, 0.0f), ActivityUtils.dpToPx(context, 12.0f),
                        ActivityUtils.dpToPx(context, 16.0f), ActivityUtils.dpToPx(context, 8.0f));
            }
            // Keeps the v3 row from also running the single-text-view setup below.
            return;
        }

        // 非V3.0版本时
        if (operationTipView != null && redDotView != null && model != null) {
            operationTipView.setVisibility(View.GONE);
            redDotView.setVisibility(View.GONE);

            //权限控制加入
            if(model.getPageConfig().isShowOpearationEntry()) {
                // Same precedence as in v3: manage wins, and the badge logic matches, showing a
                // number only when the unread count is above zero.
                if (model.canManage()) {
                    operationTipView.setVisibility(View.VISIBLE);
                    operationTipView.setText(context.getString(R.string.dt_contacts_menu_manage));
                    int count = model.getManageUnread();
                    if (count > 0) {
                        OaModel oaModel = new OaModel();
                        oaModel.style = AdsStyleType.STYLE_NUM.getValue();
                        oaModel.count = count;
                        redDotView.setAdsData(oaModel);
                    } else {
                        redDotView.setVisibility(View.GONE);
                    }
                    operationTipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SpmTracker.getTracker().uploadClickPropsWithSpmD("Manage");
                            ProfileLogger.log("org_management_click");
                            if (null != model) {
                                SpmTracker.navigator(context).to(RouteConstants.ORG_MANAGE, new IntentRewriter() {
                                    @Override
                                    public Intent onIntentRewrite(Intent intent) {
                                        intent.putExtra("orgId", model.orgId);
                                        intent.putExtra("orgName", model.orgName);
                                        intent.putExtra("isHighVersion", model.isHighVersion);
                                        intent.putExtra("flag", model.flag);
                                        intent.putExtra("lanxin_flag", model.lanxin_flag);
                                        return intent;
                                    }
                                });
                            }
                        }
                    });
                } else if (model.canInvite() && model.getPageConfig().isShowOrgInvite(model.orgId)) {
                    // 可邀请
                    operationTipView.setVisibility(View.VISIBLE);
                    // If neither permission applies, the text view and red dot stay hidden from
                    // the reset above.
                    operationTipView.setText(context.getString(R.string.home_menu_share));
                    redDotView.setVisibility(View.GONE);
                    operationTipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same invite call and tracking as in the v3 branch, so a change to
                            // the invite arguments must be made in both places.
                            if (context != null && model.orgObject != null) {
                                UserNavigator
                                        .openInvite(context,
                                                model.orgObject.orgId,
                                                -1L,
                                                "contactDepartList",
                                                9999,
                                                "contact-departList-inviteButton",
                                                null,
                                                false);

                                HashMap<String, String> args = new HashMap<String, String>();
                                args.put("org_id", String.valueOf(model.orgObject.orgId));
                                SpmTracker.getTracker().uploadClickPropsWithSpmD("Invite",args);
                                ProfileLogger.log("invite_new_members_enter");
                            }
                        }
                    });
                }
            }
        }
    }


}
