/*
 * Drives the share section of the live settings screen. It covers the audience scope (all users or
 * members only), the audience-share switch and the disable-thumb-up switch. initView must run
 * first: it finds the views and registers this object as their click and switch listener. bindData
 * copies shareSetting into the views, and getSettingObject reads the current view state back into
 * a new SettingObject. Before the live starts, turning thumb-up off is intercepted and sent
 * through a confirmation dialog owned by the fragment.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.avbase.widget.ConfirmDialog;
import com.alibaba.android.dingtalk.live.rpc.model.CommerceAbilityObject;
import com.alibaba.android.dingtalk.live.rpc.model.OwnerOrgInfoObject;
import com.alibaba.android.dingtalk.live.ui.setting.ISettingStrategy;
import com.alibaba.android.dingtalk.live.ui.setting.LiveSettingFragment;
import com.alibaba.android.dingtalk.live.ui.setting.DisableThumbUpConfirmListener;
import com.alibaba.android.dingtalk.live.ui.setting.DisableThumbUpAlertListener;
import com.alibaba.android.dingtalk.live.ui.setting.SettingObject;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkui.widget.DtSwitchView;
import com.alibaba.doraemon.Doraemon;

import java.util.HashMap;
import java.util.Map;

import unnamed.LiveResources.ColorResources;
import unnamed.LiveResources.IdResources;
import unnamed.LiveResources.StringResources;

public final class ShareSettingStrategy implements View.OnClickListener, ISettingStrategy, DtSwitchView.OnCheckedChangeListener {
    private final LiveSettingFragment settingFragment;
    /**
     * Whether the live is in progress. It gates the thumb-up dialog, is sent in tracking and is
     * passed into getSettingObject's result.
     */
    private final boolean living;

    private TextView allUserView;
    private TextView memberOnlyView;
    private DtSwitchView allowShareToggle;
    private DtSwitchView thumbUpToggle;

    public ShareSettingStrategy(LiveSettingFragment fragment, boolean living) {
        settingFragment = fragment;
        this.living = living;
    }

    @Override
    public final void initView(View root) {
        this.allUserView = root.findViewById(IdResources.tv_all_user);
        this.memberOnlyView = root.findViewById(IdResources.tv_member_only);
        this.allowShareToggle = root.findViewById(IdResources.allow_audience_share_toggle);
        this.thumbUpToggle = root.findViewById(IdResources.disable_thumb_up_btn);
        // Without the share-upgrade gray feature, the permission and audience-share sections are
        // hidden. Their listeners are still attached below.
        boolean hasFeature = LiveGrayUtils.isShareLiveUpgradeEnabled();
        if (!hasFeature) {
            root.findViewById(IdResources.view_permission).setVisibility(View.GONE);
            root.findViewById(IdResources.view_permission_layout).setVisibility(View.GONE);
            root.findViewById(IdResources.audience_share_layout).setVisibility(View.GONE);
        }
        this.allUserView.setOnClickListener(this);
        this.memberOnlyView.setOnClickListener(this);
        this.allowShareToggle.setOnCheckedChangeListener(this);
        this.thumbUpToggle.setOnCheckedChangeListener(this);
    }

    @Override
    public final void bindData(SettingObject settingObject, LiveInfoObject object,CommerceAbilityObject commerceObject, OwnerOrgInfoObject orgInfoObject) {
        // Requires initView to have run and settingObject.shareSetting to be non-null.
        // updatePublicType also sets the check icon.
        this.updatePublicType(settingObject.shareSetting.allowOutSideGroupBroadcast);
        this.allowShareToggle.setChecked(settingObject.shareSetting.allowAudienceShare);
        this.thumbUpToggle.setChecked(settingObject.shareSetting.disableThumbup);
    }

    @Override
    public final void disableThumbup(boolean disabled) {
        // Safe to call before initView; it does nothing until the switch is found.
        if (this.thumbUpToggle != null) {
            this.thumbUpToggle.setChecked(disabled);
        }
    }

    @Override
    public final SettingObject getSettingObject() {
        // Reflects the UI, not the bound data: a missing view or an unchecked state counts as
        // false.
        return new SettingObject(living, isAllGroup(), isAllowShare(), isDisableThumbup());
    }

    @Override
    public final void onClick(View view) {
        int clickId = view.getId();
        // Only the two scope views add a property. Clicks with any other id are not tracked.
        Map<String, String> props = new HashMap(1);

        if (clickId == IdResources.tv_all_user) {
            this.updatePublicType(true);
            props.put("on", "1");
        } else if (clickId == IdResources.tv_member_only) {
            this.updatePublicType(false);
            props.put("on", "0");
        }

        if (!props.isEmpty()) {
            TrackingHelper.track("public_type_switch", props);
        }

    }

    @Override
    public final void onCheckChanged(View view, boolean checked) {
        // The audience-share switch is only tracked here; its value is read later by
        // getSettingObject.
        if (view == allowShareToggle) {
            Map<String, String> props = new HashMap();
            props.put("on", checked ? "1" : "0");
            props.put("living", this.living ? "1" : "0");
            SpmTracker.getTracker().uploadClickPropsWithSpmD("viewer_share_type_switch", props);
        } else if (view == this.thumbUpToggle) {
            // Before the live, checking the switch is reverted at once and a confirmation is shown
            // instead. If setChecked(false) calls back into this listener, checked is false then
            // and nothing more happens. During a live, or when unchecking, the switch keeps the
            // user's value.
            if (!living && checked) {
                thumbUpToggle.setChecked(false);
                LiveSettingFragment fragment = settingFragment;
                if (AbTestManager.isFeatureEnabled("enable_optimize_dialog_v2_android")) {
                    // Any earlier confirm dialog stored on the fragment is dismissed first. The
                    // new one is stored there so a later tap can dismiss it the same way.
                    if (fragment.confirmDialog != null) {
                        fragment.confirmDialog.dismiss();
                    }
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(fragment.getActivity());
                    builder.titleOnly = true;
                    ConfirmDialog.Builder dialogBuilder = builder.setTitle(StringResources.dt_live_disable_thumb_up_dialog_title)
                            .setPositiveButton(StringResources.dt_live_disable_thumb_up_dialog_positive, new DisableThumbUpConfirmListener(fragment))
                            .setNegativeButton(StringResources.cancel, null);
                    // The dialog cannot be dismissed by an outside touch; the user must choose
                    // confirm or cancel.
                    dialogBuilder.canceledOnTouchOutside = false;
                    fragment.confirmDialog = dialogBuilder.create();
                    fragment.confirmDialog.show();
                    return;
                }
                // The legacy path dismisses the previous builder's dialog only while the activity
                // is still valid. It then replaces the builder on the fragment.
                if (fragment.alertDialogBuilder != null && ActivityUtils.isActivityValid(fragment.getActivity())) {
                    fragment.alertDialogBuilder.dismissDialog();
                }
                fragment.alertDialogBuilder = new DDAppCompatAlertDialog.Builder(fragment.getActivity());
                fragment.alertDialogBuilder.setMessage(StringResources.dt_live_disable_thumb_up_dialog_title)
                        .setPositiveButton(StringResources.dt_live_disable_thumb_up_dialog_positive, new DisableThumbUpAlertListener(fragment))
                        .setNegativeButton(StringResources.cancel, null).show().setCanceledOnTouchOutside(false);
            }
        }
    }

    private void updatePublicType(boolean allUser) {
        // The check icon is 22 dp square, about 66 px at a density of 3.
        int resumeSize = ActivityUtils.dpToPx(Doraemon.getContext(), 22.0F);
        TextIconDrawable drawable = new TextIconDrawable(ResourceUtils.getString(StringResources.icon_read_check_line), ResourceUtils.getColor(ColorResources.ui_common_theme_bg_color));
        drawable.width = resumeSize;
        drawable.height = resumeSize;
        // Exactly one of the two scope views is selected and carries the check icon; isAllGroup
        // reads that selection back.
        if (allUser) {
            allUserView.setSelected(true);
            memberOnlyView.setSelected(false);
            allUserView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            memberOnlyView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            allUserView.setSelected(false);
            memberOnlyView.setSelected(true);
            allUserView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            memberOnlyView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    private boolean isAllGroup() {
        return allUserView != null && allUserView.isSelected();
    }

    private boolean isAllowShare() {
        return allowShareToggle != null && allowShareToggle.checked;
    }

    private boolean isDisableThumbup() {
        return thumbUpToggle != null && thumbUpToggle.checked;
    }
}
