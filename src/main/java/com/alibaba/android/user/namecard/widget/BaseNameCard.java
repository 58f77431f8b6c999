/*
 * Abstract card view that shows a user's avatar, nick, organization name, person status,
 * certification badge, identity tags and interconnect logo. Subclasses supply the layout id and
 * orientation; the constructor inflates that layout into the card and then runs initViews to find
 * the shared child views. bindProfileWithOverride binds the avatar, then asks for interconnect
 * data, which either shows the interconnect org and logo or falls back to bindOrgName; bindOrgName
 * in turn sets up the certification badge and may load identity tags. Several steps finish in
 * asynchronous callbacks that first check that a hosting Activity is still alive.
 */
package com.alibaba.android.user.namecard.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.idl.OrgIdentityIconModel;
import com.alibaba.android.dingtalk.userbase.model.AuthOrgObject;
import com.alibaba.android.dingtalk.userbase.model.PersonStatusObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.DecorationRelativeLayout;
import com.alibaba.android.dingtalkbase.widgets.PersonStatusView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.PersonStatusShowParamObject;
import com.alibaba.android.dingtalkim.base.model.PersonStatusUrlClickListener;
import com.alibaba.android.user.api.SimpleEventListener;
import com.alibaba.android.user.contact.utils.UserUtils;
import com.alibaba.android.user.idl.services.UserMixIService;
import com.alibaba.android.user.interconnect.model.IInterconnectConfig;
import com.alibaba.android.user.interconnect.model.InterconnectExtensionModel;
import com.alibaba.android.user.orgauth.RoundTagView;
import com.alibaba.android.user.settings.dingtalkx.framework.model.StatisticsModel;
import com.alibaba.android.user.widget.certification.CertificationStyle;
import com.alibaba.android.user.widget.certification.OrgCertificationView;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.AlipayConfirmHelper;
import unnamed.AppContextHolder;
import unnamed.CollectionUtils;
import unnamed.DefaultCertificationStyle;
import unnamed.FeatureSwitches;
import unnamed.InterconnectManager;
import unnamed.OrgAuthChecker;
import unnamed.OrgAuthNavigator;
import unnamed.PersonStatusHelper;
import unnamed.ProfileLogger;
import unnamed.ProfileOverride;
import unnamed.ProfileRefreshManager;
import unnamed.R;
import unnamed.ResourceUtils;
import unnamed.ServiceLocator;
import unnamed.TagCertificationStyle;
import unnamed.ViewUtils;

public abstract class BaseNameCard extends LinearLayout {
    /**
     * Fixed in the constructor from a feature switch combined with the account setting; while
     * false, bindDecoration does nothing.
     */
    protected boolean decorationEnabled;
    protected AvatarImageView avatarView;
    protected TextView nickView;
    protected TextView orgNameView;
    protected ViewGroup orgInfoContainer;
    /**
     * Optional preset views for the logo getters; while null, each getter looks its view up by id
     * on every call.
     */
    protected ImageView interconnectLogoIconView;
    protected TextView interconnectLogoTextView;
    /**
     * Null until setOnItemClickListener is called, and avatar clicks are ignored while it is null.
     */
    protected OnItemClickListener itemClickListener;
    /**
     * Read when a status is shown but never assigned in this class.
     */
    protected PersonStatusUrlClickListener statusUrlClickListener;
    /**
     * Identity tags per original org id. An empty list marks an org that was fetched and had no
     * tags, which is different from having no entry at all.
     */
    protected LongSparseArray<List<OrgIdentityIconModel>> orgIdentityIconCache;

    public interface OnItemClickListener {
        void onAvatarClick(View view, String avatarMediaId, String nick);

        void onBizCardMoreClick(View view);

        void onInviteActiveClick(View view);
    }

    protected abstract int getLayoutId();

    protected abstract int getLayoutOrientation();

    public BaseNameCard(Context context) {
        this(context, null);
    }

    public BaseNameCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the switch and orientation are set before inflation, and initViews runs after
     * it so findViewById can reach the children. getLayoutId and getLayoutOrientation are called
     * from this constructor, before any subclass field initializers have run.
     */
    public BaseNameCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.orgIdentityIconCache = new LongSparseArray();
        this.decorationEnabled = FeatureSwitches.isDecorationSupported() && AccountInterface.getInterfaceImpl().isAvatarDecorationEnabled();
        setOrientation(getLayoutOrientation());
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initViews();
    }

    /**
     * Later methods dereference nickView, orgNameView and avatarView without null checks, so the
     * layout needs these ids or an override must assign the fields.
     */
    public void initViews() {
        this.nickView = (TextView) findViewById(R.id.tv_biz_card_nick);
        this.orgNameView = (TextView) findViewById(R.id.tv_org_name);
        this.avatarView = (AvatarImageView) findViewById(R.id.iv_biz_card_avatar);
        this.orgInfoContainer = (ViewGroup) findViewById(R.id.ll_biz_car_org_info_container);
    }

    public void bindProfile(UserProfileExtensionObject profile) {
        bindProfileWithOverride(profile, null);
    }

    /**
     * A null profile is logged and nothing is bound. Person status is not part of this path;
     * callers bind it through bindPersonStatus.
     */
    public final void bindProfileWithOverride(UserProfileExtensionObject profile, ProfileOverride override) {
        if (profile == null) {
            ProfileLogger.warn("UserProfileExtensionObject is null");
            return;
        }
        bindAvatar(profile, override);
        bindInterconnectInfo(profile);
        bindDecoration(profile);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public final void bindPersonStatus(UserProfileExtensionObject profile) {
        boolean isSelf;
        // The card counts as the user's own only when the profile is non-null and its uid equals
        // the session uid; a null profile is treated as another user and passed to getStatus.
        long selfUid = AppContextHolder.getInstance().userSession.getCurrentUid();
        if (profile == null || profile.uid != selfUid) {
            isSelf = false;
        } else {
            isSelf = true;
        }
        showPersonStatus(isSelf, isSelf ? PersonStatusHelper.getSelfStatus() : PersonStatusHelper.getStatus(profile));
    }

    protected void showPersonStatus(final boolean isSelfStatus, PersonStatusObject status) {
        // With no status text, the user's own card shows a one-line input prompt with its
        // drawables cleared, while another user's card hides the view (0 is View.VISIBLE, 8 is
        // View.GONE).
        if (status == null || TextUtils.isEmpty(status.status)) {
            if (isSelfStatus) {
                ViewUtils.setVisibility(getPersonStatusView(), 0);
                getPersonStatusView().setCompoundDrawables(null, null, null, null);
                getPersonStatusView().setMaxLines(1);
                getPersonStatusView().setText(R.string.dt_ownness_input);
            } else {
                ViewUtils.setVisibility(getPersonStatusView(), 8);
            }
        } else {
            PersonStatusShowParamObject paramObject = PersonStatusShowParamObject.toParamObject(status, this.statusUrlClickListener);
            IMInterface.getInterfaceImpl().showPersonStatus(getPersonStatusView(), paramObject);
            // With the full-status switch on, ellipsizing is removed and the line limit lifted so
            // the whole status is shown.
            if (FeatureSwitches.isFullStatusEnabled()) {
                getPersonStatusView().setEllipsize(null);
                getPersonStatusView().setMaxLines(Integer.MAX_VALUE);
            }
        }
        // Only the user's own card gets a click handler, and it opens the status editor only when
        // the context is an Activity.
        if (isSelfStatus) {
            getPersonStatusView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseNameCard.this.getContext() instanceof Activity) {
                        ProfileLogger.logClick(v, new StatisticsModel("", "ownness"));
                        AlipayConfirmHelper.openStatusEditor((Activity) BaseNameCard.this.getContext());
                    }
                }
            });
        }
    }

    public void setNick(String nick) {
        this.nickView.setText(nick);
    }

    private void bindAvatar(final UserProfileExtensionObject profile, ProfileOverride override) {
        if (profile != null) {
            this.avatarView.setShowInactiveMask(UserUtils.isInactive(profile));
            String nick = profile.nick;
            // The override nick is used only when an override exists, reports a nick override and
            // holds non-empty text; an override nick of "" falls back to profile.nick.
            if (!(override == null || !override.hasNickOverride() || TextUtils.isEmpty(override.getNickOverride()))) {
                nick = override.getNickOverride();
            }
            this.avatarView.showAvatar(nick, profile.avatarMediaId);
            // The chosen nick is captured together with the profile, so a click reports the values
            // from this bind.
            final String capturedNick = nick;
            this.avatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseNameCard.this.itemClickListener != null) {
                        BaseNameCard.this.itemClickListener.onAvatarClick(v, profile.avatarMediaId, capturedNick);
                    }
                }
            });
        }
    }

    private void bindInterconnectInfo(final UserProfileExtensionObject profile) {
        if (profile != null) {
            InterconnectManager.getInstance().queryInterconnect(profile, new SimpleEventListener() {
                @Override
                public void onDataReceived(Object o) {
                    InterconnectExtensionModel data = (InterconnectExtensionModel) o;
                    // Results that arrive after the hosting Activity has died are dropped; a
                    // context that is not an Activity is always processed.
                    if ((BaseNameCard.this.getContext() instanceof Activity) && !ActivityUtils.isAlive((Activity) BaseNameCard.this.getContext())) {
                        return;
                    }
                    // With interconnect data, the org name is shown as plain text with no link,
                    // and bindOrgName is skipped, so this path sets no certification badge or
                    // identity tags.
                    if (data != null) {
                        ViewUtils.setVisibility(BaseNameCard.this.findViewById(R.id.ll_biz_car_org_info_container), 0);
                        ViewUtils.setVisibility(null, 8);
                        BaseNameCard.this.showOrgName(data.orgName, null, false, false);
                        IInterconnectConfig config = InterconnectManager.getInstance().getConfig(data.domain);
                        // The logo is shown only when the domain has a config: a pill background
                        // with a 50px corner radius in the config color, plus the icon and name.
                        if (config != null) {
                            BaseNameCard.this.getInterconnectLogoLayout().setVisibility(View.VISIBLE);
                            GradientDrawable bag = new GradientDrawable();
                            bag.setCornerRadius(50.0f);
                            bag.setColor(Color.parseColor(config.getColor()));
                            BaseNameCard.this.getInterconnectLogoLayout().setBackgroundDrawable(bag);
                            // The icon media id is converted to an HTTP URL for the image loader;
                            // if encoding fails the stack trace is printed and the text label is
                            // still set.
                            try {
                                ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(BaseNameCard.this.getInterconnectLogoIcon(), MediaIdManager.transferToHttpUrl(config.getIcon()), null);
                            } catch (MediaIdEncodingException e) {
                                e.printStackTrace();
                            }
                            BaseNameCard.this.getInterconnectLogoText().setText(config.getName());
                            return;
                        }
                        return;
                    }
                    // No interconnect data, so the profile's auth org is used instead.
                    ViewUtils.setVisibility(null, 8);
                    BaseNameCard.this.bindOrgName(profile);
                }

                @Override
                public void onException(String errCode, String reason) {
                    if ((BaseNameCard.this.getContext() instanceof Activity) && !ActivityUtils.isAlive((Activity) BaseNameCard.this.getContext())) {
                        return;
                    }
                    // A failed query also falls back to the auth org, but only while the Activity
                    // is alive.
                    BaseNameCard.this.bindOrgName(profile);
                }
            });
        }
    }

    protected void bindDecoration(UserProfileExtensionObject profile) {
        if (this.decorationEnabled && profile != null) {
            // The decoration view is looked up on every call and is expected in the layout
            // whenever decoration is enabled.
            DecorationRelativeLayout decorationLayout = (DecorationRelativeLayout) findViewById(R.id.decoration_for_avatar);
            decorationLayout.setDecoration(ContactInterface.getInterfaceImpl().getAvatarDecoration(profile), null);
        }
    }

    protected void bindOrgName(UserProfileExtensionObject profile) {
        AuthOrgObject authOrg = UserUtils.getAuthOrg(profile);
        // Only an auth org with a non-empty name is shown; otherwise the org views keep whatever
        // they showed before. The name becomes a link unless the legacy switch is on and the org
        // is uncertified.
        if (authOrg != null && !TextUtils.isEmpty(authOrg.orgName)) {
            showOrgName(authOrg.orgName, authOrg.corpId, !FeatureSwitches.isLegacyOrgName() || UserUtils.isCertified(authOrg), UserUtils.isCertified(authOrg));
            setOrgAuthView(authOrg);
        }
    }

    public void showOrgIdentityIcons(List<OrgIdentityIconModel> iconList) {
        ViewGroup orgInfoContainer = (ViewGroup) findViewById(R.id.ll_biz_car_org_info_container);
        // Old tags are removed before new ones are added, so repeated calls do not stack them.
        // After a removal i is stepped back, because the next child shifts into slot i: with
        // children [text, tag, tag], i=1 removes twice and the loop ends with one child.
        int i = 0;
        while (i < orgInfoContainer.getChildCount()) {
            boolean isLegacyIdentityIcon;
            View childView = orgInfoContainer.getChildAt(i);
            if (childView instanceof RoundTagView) {
                isLegacyIdentityIcon = true;
            } else {
                // A RoundTagView wrapped alone in a FrameLayout is removed only in the tag-line style
                isLegacyIdentityIcon = childView instanceof FrameLayout
                        && ((FrameLayout) childView).getChildCount() == 1
                        && ((FrameLayout) childView).getChildAt(0) instanceof RoundTagView
                        && FeatureSwitches.isTagLineStyle();
            }
            if (isLegacyIdentityIcon) {
                orgInfoContainer.removeView(childView);
                i--;
            }
            i++;
        }
        // A null or empty list only clears the tags. Null entries are skipped, and the rest are
        // appended in list order at the end of the container.
        if (!CollectionUtils.isEmpty((Collection) iconList)) {
            for (final OrgIdentityIconModel icon : iconList) {
                if (icon != null) {
                    RoundTagView roundTagView = new RoundTagView(getContext());
                    if (FeatureSwitches.isTagLineStyle()) {
                        roundTagView.setBackgroundResource(R.drawable.bg_corner_round_tag_line_bg);
                    }
                    roundTagView.setText(icon.text);
                    roundTagView.setIconMediaId(icon.mediaId);
                    roundTagView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tag without a target URL does nothing on click; otherwise the URL
                            // opens in a common web view.
                            if (!TextUtils.isEmpty(icon.targetUrl)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", icon.targetUrl);
                                LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(BaseNameCard.this.getContext(), bundle);
                            }
                        }
                    });
                    orgInfoContainer.addView(roundTagView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    protected void showOrgName(final String orgName, final String corpId, boolean enable, boolean centerCrop) {
        // An empty name hides both the name view and the whole org info container.
        if (TextUtils.isEmpty(orgName)) {
            ViewUtils.setVisibility(this.orgNameView, 8);
            ViewUtils.setVisibility(this.orgInfoContainer, 8);
            return;
        }
        this.orgNameView.setText(orgName);
        ViewUtils.setVisibility(this.orgNameView, 0);
        ViewUtils.setVisibility(this.orgInfoContainer, 0);
        // When enabled, the name takes the link color and a click opens the org home page for
        // corpId; with an empty corpId the color stays but clicks do nothing.
        if (enable) {
            this.orgNameView.setTextColor(ResourceUtils.getColor(R.color.ui_common_link_color));
            this.orgNameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(corpId)) {
                        String url = String.format("https://h5.example/customer-service/link-service.html?source=profile&corpId=%s#/sw-org-home", corpId);
                        WebViewInterface.getInterfaceImpl().openUrl(v.getContext(), url, null);
                    }
                }
            });
            return;
        }
        // When not enabled, the base color is restored and the click listener is cleared, so a
        // link from an earlier bind is removed.
        this.orgNameView.setTextColor(ResourceUtils.getColor(R.color.ui_common_level1_base_color));
        this.orgNameView.setOnClickListener(null);
    }

    public void setOrgAuthView(final AuthOrgObject authOrg) {
        // The method returns at once unless there is an auth org with a positive original org id
        // that OrgAuthChecker reports as authorized.
        if (authOrg == null || authOrg.originalOrgId <= 0 || !OrgAuthChecker.isAuthorized(authOrg.originalOrgId)) {
            ViewUtils.setVisibility(null, 8);
            return;
        }
        // The badge uses the tag-line style when that switch is on, otherwise the style from
        // getCertificationStyle, and then shows the org's auth level.
        ViewUtils.setVisibility(getCertificationView(), 0);
        getCertificationView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgAuthNavigator.navigateOrgAuth(authOrg.originalOrgId, authOrg.corpId, false,
                        url -> WebViewInterface.getInterfaceImpl().openUrl(BaseNameCard.this.getContext(), url, null));
            }
        });
        if (FeatureSwitches.isTagLineStyle()) {
            getCertificationView().setStyle(new TagCertificationStyle());
        } else {
            getCertificationView().setStyle(getCertificationStyle());
        }
        getCertificationView().setAuthLevel(authOrg.authLevel);
        // In compact mode the subclass hook runs instead, and identity tags are neither loaded nor
        // cleared.
        if (FeatureSwitches.isOrgAuthCompact()) {
            onOrgAuthBound();
            return;
        }
        // Checks the org id again and also requires the identity-icon switch.
        if (!(authOrg == null || authOrg.originalOrgId <= 0 || !FeatureSwitches.isOrgIdentityIconEnabled())) {
            // A non-empty cached list is shown at once. A missing entry, or any entry while the
            // cache is disabled, starts a fetch. An empty cached list with the cache enabled ends
            // in the last branch, which only clears old tags.
            List<OrgIdentityIconModel> jsonModels = this.orgIdentityIconCache.get(authOrg.originalOrgId);
            if (!CollectionUtils.isEmpty((Collection) jsonModels)) {
                showOrgIdentityIcons(jsonModels);
            } else if (jsonModels == null || FeatureSwitches.isIconCacheDisabled()) {
                ProfileRefreshManager refreshManager = ProfileRefreshManager.getInstance();
                long originalOrgId = authOrg.originalOrgId;
                ApiEventListener identityIconListener = new ApiEventListener() {
                    @Override
                    public void onDataReceived(Object o) {
                        List<OrgIdentityIconModel> data = (List<OrgIdentityIconModel>) o;
                        if ((BaseNameCard.this.getContext() instanceof Activity) && !ActivityUtils.isAlive((Activity) BaseNameCard.this.getContext())) {
                            return;
                        }
                        // A null result is stored as an empty list, so while caching is on the org
                        // is not fetched again.
                        if (data == null) {
                            data = new ArrayList();
                        }
                        // Keyed by the captured authOrg, so the entry belongs to the org that
                        // requested it, even if the card has been rebound since.
                        BaseNameCard.this.orgIdentityIconCache.put(authOrg.originalOrgId, data);
                        BaseNameCard.this.showOrgIdentityIcons(data);
                    }

                    @Override
                    public void onException(String errCode, String reason) {
                        // Failures are only logged and nothing is cached, so the next bind tries
                        // again.
                        ProfileLogger.logError("BaseNameCard", "load IdentityIcon %s,%s", new Object[]{errCode, reason});
                    }

                    @Override
                    public void onProgress(Object o, int progress) {
                    }
                };
                // The listener is wrapped in the refresh manager's MainThreadIdentityIconListener
                // before it is passed to the identity-icon service.
                ProfileRefreshManager.MainThreadIdentityIconListener wrappedListener = new ProfileRefreshManager.MainThreadIdentityIconListener(refreshManager, identityIconListener);
                ((UserMixIService) ServiceLocator.getService(UserMixIService.class)).getOrgIdentityIcon(originalOrgId, wrappedListener);
            } else {
                showOrgIdentityIcons(jsonModels);
            }
        }
    }

    /**
     * Overridable badge style, used only while the tag-line switch is off.
     */
    protected CertificationStyle getCertificationStyle() {
        return new DefaultCertificationStyle();
    }

    protected OrgCertificationView getCertificationView() {
        return (OrgCertificationView) findViewOr(null, R.id.v_certification);
    }

    /**
     * Empty hook that runs after the badge is set up in compact mode.
     */
    protected void onOrgAuthBound() {
    }

    protected ViewGroup getInterconnectLogoLayout() {
        return (ViewGroup) findViewOr(null, R.id.ll_profile_org_interconnect_logo);
    }

    protected ImageView getInterconnectLogoIcon() {
        return (ImageView) findViewOr(this.interconnectLogoIconView, R.id.iv_profile_org_interconnect_logo);
    }

    protected TextView getInterconnectLogoText() {
        return (TextView) findViewOr(this.interconnectLogoTextView, R.id.tv_profile_org_interconnect_logo);
    }

    protected PersonStatusView getPersonStatusView() {
        return (PersonStatusView) findViewOr(null, R.id.v_person_status);
    }

    /**
     * Returns v when it is non-null; otherwise returns the result of findViewById on this layout,
     * which is null if the id is absent. The getters pass either their preset field or null.
     */
    protected final <T extends View> T findViewOr(T v, int id) {
        if (v == null) {
            return findViewById(id);
        }
        return v;
    }
}
