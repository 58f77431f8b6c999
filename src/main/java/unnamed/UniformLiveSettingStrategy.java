/*
 * Drives the unified live settings page. initView hides the group layout, shows the unified one,
 * finds each widget and registers this object as its listener. bindData copies the live info,
 * commerce ability and owner org into the widgets. Every later user change is written straight
 * back into the held LiveInfoObject, which is how the edits travel, since getSettingObject returns
 * an empty object. initView must precede bindData, and the change callbacks assume bindData has
 * set liveInfo and its interaction settings. When commerce does not allow link mic or the
 * watermark, touching those items opens the commerce jump URL instead.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.live.rpc.model.CommerceAbilityObject;
import com.alibaba.android.dingtalk.live.rpc.model.OwnerOrgInfoObject;
import com.alibaba.android.dingtalk.live.ui.setting.ISettingStrategy;
import com.alibaba.android.dingtalk.live.ui.setting.LiveShareSettingView;
import com.alibaba.android.dingtalk.live.ui.setting.SettingObject;
import com.alibaba.android.dingtalk.live.ui.setting.SettingSwitchItemView;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.livebase.model.LiveInteractionSettingObject;
import com.alibaba.android.dingtalkui.grouplist.DtCommonListItemView;
import com.alibaba.android.dingtalkui.widget.segment.DtSegmentView;
import com.alibaba.android.rimet.realm.RealmInterface;

import java.util.ArrayList;
import java.util.List;

public final class UniformLiveSettingStrategy implements
    View.OnClickListener,
    ISettingStrategy,
    LiveShareSettingView.IShareSettingViewListener,
    SettingSwitchItemView.OnCheckedChangeListener,
    SettingSwitchItemView.OnItemClickListener,
    DtSegmentView.OnSelectListener {

    /**
     * When this is "living", clarity and replay are hidden; when it is "create", the rights
     * version row is hidden.
     */
    private final String pageType;

    private LiveShareSettingView shareSettingView;
    private DtSegmentView clarityView;
    private SettingSwitchItemView saveReplayView; // 播放端是否回看
    private SettingSwitchItemView disablePraiseView; // 播放端禁止点赞
    private SettingSwitchItemView commentSettingView; // 播放端不能评论
    private SettingSwitchItemView commentSyncView; // 评论同步到群
    private SettingSwitchItemView allowLinkMicView;
    private SettingSwitchItemView waterMaskView;
    /**
     * Found only when commerceEnabled is true; otherwise it stays null, and bindData touches it
     * only under the same flag.
     */
    private DtCommonListItemView liveRightsView; // 直播权益(升级)
    // responsible data
    private LiveInfoObject liveInfo;
    private CommerceAbilityObject commerceAbility;
    private OwnerOrgInfoObject ownerOrgInfo;
    /**
     * Both flags are read once in the constructor, so later changes to the setting or the gray
     * flag are not seen by this instance.
     */
    private final boolean enableGlobalWaterMark;
    private final boolean commerceEnabled;

    public UniformLiveSettingStrategy(String pageType) {
        this.pageType = pageType;
        this.enableGlobalWaterMark = RealmInterface.getInstance()
                .getBooleanOrDefault("enterprise_global_water_mark", false);
        this.commerceEnabled = LiveGrayUtils.commerceV2Enabled;
    }

    @Override
    public void disableThumbup(boolean disable) {
    }

    @Override
    public void initView(View view) {
        view.findViewById(LiveResources.Ids.layout_group_live_setting).setVisibility(View.GONE);
        view.findViewById(LiveResources.Ids.layout_uniform_live_setting).setVisibility(View.VISIBLE);
        this.shareSettingView = (LiveShareSettingView) view.findViewById(LiveResources.Ids.view_share_setting);
        this.clarityView = (DtSegmentView) view.findViewById(LiveResources.Ids.view_segment_clarity);
        this.saveReplayView = (SettingSwitchItemView) view.findViewById(LiveResources.Ids.view_save_replay);
        this.disablePraiseView = (SettingSwitchItemView) view.findViewById(LiveResources.Ids.view_disable_praise);
        this.commentSettingView = (SettingSwitchItemView) view.findViewById(LiveResources.Ids.view_comment_setting);
        this.commentSyncView = (SettingSwitchItemView) view.findViewById(LiveResources.Ids.view_comment_sync_setting);
        this.shareSettingView.setShareSettingViewListener(this);
        this.clarityView.setOnSelectListener(this);
        this.saveReplayView.setOnCheckedChangeListener(this);
        this.disablePraiseView.setOnCheckedChangeListener(this);
        this.commentSettingView.setOnCheckedChangeListener(this);
        this.commentSyncView.setOnCheckedChangeListener(this);
        // Index 0 is standard and index 1 is high; onSelect maps index 1 to codeLevel 3 and
        // bindData maps codeLevel 3 back to index 1.
        List<String> items = new ArrayList<>(2);
        items.add(ResourceUtils.getString(LiveResources.StringResources.dt_lv_live_setting_clarity_standard));
        items.add(ResourceUtils.getString(LiveResources.StringResources.dt_lv_live_setting_clarity_high));
        this.clarityView.setItems(items);
        View clarityLayout = view.findViewById(LiveResources.Ids.layout_clarity);
        if (TextUtils.equals(this.pageType, "living")) {
            clarityLayout.setVisibility(View.GONE); // 直播中不能修改切换清晰度
            this.saveReplayView.setVisibility(View.GONE); // 直播中不能修改是否支持回看
        }

        // The comment rows are only hidden here; their listeners are still registered and bindData
        // still sets their checked state.
        if (LiveGrayUtils.isGaeGrayFeatureOpen("enable_one_punch_setting_barrage_android")) {
            commentSettingView.setVisibility(View.GONE);
            commentSyncView.setVisibility(View.GONE);
        }

        this.allowLinkMicView = (SettingSwitchItemView) view.findViewById(LiveResources.Ids.view_allow_link_mic);
        // When the feature is off, the link-mic row is hidden but gets no listeners; bindData
        // still sets its state.
        if (LiveGrayUtils.isMcsReplaceRtmpEnabled()) {
            this.allowLinkMicView.setOnCheckedChangeListener(this);
            this.allowLinkMicView.setOnItemClickListener(this);
            this.allowLinkMicView.setRedDotKey("live_setting_allow_link_mic");
        } else {
            this.allowLinkMicView.setVisibility(View.GONE);
        }

        this.waterMaskView = (SettingSwitchItemView) view.findViewById(LiveResources.Ids.view_water_mask_setting);
        waterMaskView.setOnCheckedChangeListener(this);
        waterMaskView.setOnItemClickListener(this);
        waterMaskView.setRedDotKey("live_setting_water_mask");
        if (commerceEnabled) {
            liveRightsView = view.findViewById(LiveResources.Ids.view_live_rights);
            liveRightsView.setOnClickListener(this);
        }
    }

    @Override
    public void bindData(
        SettingObject settingObject, LiveInfoObject liveInfoObject,
        CommerceAbilityObject commerceAbilityObject, OwnerOrgInfoObject ownerOrgInfoObject) {
        // Null live info leaves every field as it was, including a liveInfo from an earlier call
        // or null on the first one.
        if (liveInfoObject == null) {
            return;
        }
        this.liveInfo = liveInfoObject;
        this.commerceAbility = commerceAbilityObject;
        this.ownerOrgInfo = ownerOrgInfoObject;
        // This must follow the commerceAbility assignment, because isAllowLinkMic reads that
        // field.
        boolean allowLinkMic = isAllowLinkMic();
        // The owner org info reaches the share view only when org sync is enabled; otherwise null
        // is passed.
        if (LiveGrayUtils.isOrgSyncEnabled()) {
            shareSettingView.setShareData(liveInfo.publicType, liveInfo.orgIdList,
                CommerceAbilityObject.allowLinkShare(commerceAbility),
                CommerceAbilityObject.commerceJumpUrl(commerceAbility),
                ownerOrgInfo);
        } else {
            shareSettingView.setShareData(liveInfo.publicType, liveInfo.orgIdList,
                CommerceAbilityObject.allowLinkShare(commerceAbility),
                CommerceAbilityObject.commerceJumpUrl(commerceAbility),
                null);
        }
        // codeLevel 3 selects high (index 1) and any other value selects standard; for example,
        // codeLevel 1 gives index 0.
        this.clarityView.setSelectedIndex(liveInfo.codeLevel == 3 ? 1 : 0);
        // recordSeenLevel 0 means replay is on; onCheckChanged writes 0 for checked and 1 for
        // unchecked.
        this.saveReplayView.setChecked(liveInfo.recordSeenLevel == 0);
        // A missing settings object is created so that the callbacks never meet null. Its other
        // booleans start false, so the praise and comment switches show as checked.
        if (this.liveInfo.liveInteractionSetting == null) {
            this.liveInfo.liveInteractionSetting = new LiveInteractionSettingObject();
            this.liveInfo.liveInteractionSetting.allowAudienceLinkMic = allowLinkMic;
        }
        if (allowLinkMic) {
            this.allowLinkMicView.setChecked(this.liveInfo.liveInteractionSetting.allowAudienceLinkMic);
        } else {
            // When link mic is not allowed, the switch is forced off and dimmed, and taps are
            // routed through onItemClickListener to the commerce page.
            this.allowLinkMicView.setInteractive(true); // 只有不支持连麦的时候才能设置为可交互，才能点击
            this.allowLinkMicView.setChecked(false);
            this.allowLinkMicView.setSwitchAlpha(0.4f);
        }
        // The switches show the enabled state, so each is the inverse of its disable flag;
        // disableThumbup false shows as checked.
        this.disablePraiseView.setChecked(!this.liveInfo.liveInteractionSetting.disableThumbup);
        this.commentSettingView.setChecked(!this.liveInfo.liveInteractionSetting.disableComment);

        this.commentSyncView.setChecked(this.liveInfo.liveInteractionSetting.disableComment
                ? false : !this.liveInfo.liveInteractionSetting.disableSyncGroupMsg);//如果禁止评论，同步是未显示状态，所以强制不勾选
        // This condition matches the watermark test in onItemClickListener. For example, with no
        // global watermark and allowWaterMask false, it is interactive and a tap opens the
        // commerce page.
        this.waterMaskView.setInteractive(!enableGlobalWaterMark
            && (commerceAbilityObject == null || !commerceAbilityObject.allowWaterMask));
        // A global watermark always shows as checked and dimmed, whatever the per-live flag says.
        this.waterMaskView.setChecked(enableGlobalWaterMark || this.liveInfo.liveInteractionSetting.enableWaterMask);
        if (enableGlobalWaterMark) {
            this.waterMaskView.setSwitchAlpha(0.4f);
        }
        if (commerceEnabled) {
            // The rights row shows only when the org info allows fetching commerce data and the
            // page is not a creation page.
            if (ownerOrgInfo != null && ownerOrgInfo.enableGetOrgCommerce
                && !TextUtils.equals(pageType, "create")) {
                // 更新直播权益 版本
                int versionText;
                // Versions 2, 1 and 0 map to enterprise, time and basic text; any other value is
                // logged and hides the row.
                switch (ownerOrgInfo.version) {
                    case 2:
                        versionText = LiveResources.StringResources.dt_live_commerce_version_enterprise;
                        break;
                    case 1:
                        versionText = LiveResources.StringResources.dt_live_commerce_version_time;
                        break;
                    case 0:
                        versionText = LiveResources.StringResources.dt_live_commerce_version_basic;
                        break;
                    default:
                        LiveLogger.log("UniformSettingStrategy-updateCommerceItem unknown version=", ownerOrgInfo.version);
                        liveRightsView.setVisibility(View.GONE);
                        return;
                }
                liveRightsView.setVisibility(View.VISIBLE);
                liveRightsView.setRightText(ResourceUtils.getString(versionText));
            } else {
                liveRightsView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public SettingObject getSettingObject() {
        return new SettingObject(); // 统一产品形态，不需要封装对象
    }

    @Override
    public void onCheckChanged(View v, boolean isChecked) {
        // Checked replay maps to recordSeenLevel 0 and unchecked to 1, the reverse of the check in
        // bindData.
        if (v == this.saveReplayView) {
            this.liveInfo.recordSeenLevel
                = isChecked ? 0 : 1;
        }
        else if (v == this.allowLinkMicView) {
            // If link mic is not allowed, the switch is pushed back off, the setting is cleared
            // and the commerce page opens.
            if (isAllowLinkMic()) {
                this.liveInfo.liveInteractionSetting.allowAudienceLinkMic = isChecked;
                this.allowLinkMicView.setChecked(isChecked);
            } else {
                this.liveInfo.liveInteractionSetting.allowAudienceLinkMic = false;
                this.allowLinkMicView.setChecked(false);
                LiveNavigator.openUrl(v.getContext(), CommerceAbilityObject.commerceJumpUrl(commerceAbility));
            }
        }
        else if (v == this.disablePraiseView) {
            this.liveInfo.liveInteractionSetting.disableThumbup = !isChecked;
            this.disablePraiseView.setChecked(isChecked);
        }
        else if (v == this.commentSettingView) {
            this.liveInfo.liveInteractionSetting.disableComment = !isChecked;
            this.commentSettingView.setChecked(isChecked);
            // Disabling comments unchecks sync but leaves disableSyncGroupMsg alone, so
            // re-enabling comments restores the earlier sync choice.
            if (this.liveInfo.liveInteractionSetting.disableComment) {
                this.commentSyncView.setChecked(false);
            } else {
                this.commentSyncView
                        .setChecked(!this.liveInfo.liveInteractionSetting.disableSyncGroupMsg);//还原评论同步
            }
        }
        else if (v == this.commentSyncView) {
            // While comments are disabled, a sync toggle is reverted and nothing is stored.
            if (this.liveInfo.liveInteractionSetting.disableComment) {
                this.commentSyncView.setChecked(false);
            } else {
                this.liveInfo.liveInteractionSetting.disableSyncGroupMsg = !isChecked;
                this.commentSyncView.setChecked(isChecked);
            }
        }
        else if (v == this.waterMaskView) {
            // A global watermark forces the value to true with a toast. If commerce allows the
            // watermark, the user's choice stands. Otherwise the switch is reset and the commerce
            // page opens without storing anything.
            if (enableGlobalWaterMark) {
                ToastUtils.show(LiveResources.StringResources.dt_live_already_enable_global_water_mask);
                isChecked = true;
            } else if (commerceAbility != null && commerceAbility.allowWaterMask){
                // nothing
            } else {
                this.waterMaskView.setChecked(false);
                LiveNavigator.openUrl(v.getContext(), CommerceAbilityObject.commerceJumpUrl(commerceAbility));
                return;
            }
            liveInfo.liveInteractionSetting.enableWaterMask = isChecked;
            waterMaskView.setChecked(isChecked);
        }
    }

    @Override
    public void onItemClickListener(View view) {
        // Only the two locked states route a row tap to the commerce page; taps on every other row
        // do nothing here.
        boolean allowLinkMicInteractive = view == allowLinkMicView && !isAllowLinkMic();
        boolean commerceItemInteractive = view == waterMaskView && !enableGlobalWaterMark &&
                (commerceAbility == null || !commerceAbility.allowWaterMask);
        if (allowLinkMicInteractive || commerceItemInteractive) {
            LiveNavigator.openUrl(view.getContext(), CommerceAbilityObject.commerceJumpUrl(commerceAbility));
        }
    }

    @Override
    public void onSelect(int itemIndex, int fragmentIndex) {
        // fragmentIndex 1 (high) stores codeLevel 3; any other index stores codeLevel 1.
        this.liveInfo.codeLevel = fragmentIndex == 1
                ? 3 : 1;
    }

    @Override
    public void onShareChanged(int publicType, List<Long> orgIdList) {
        // The list reference is stored as given, not copied here.
        this.liveInfo.publicType = publicType;
        this.liveInfo.orgIdList = orgIdList;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the rights row is registered with this click listener, and only when commerce is
        // enabled.
        if (id == LiveResources.Ids.view_live_rights) {
            LiveNavigator.openUrl(view.getContext(), CommerceAbilityObject.commerceJumpUrl(commerceAbility));
        }
    }

    private boolean isAllowLinkMic() {
        // When link-mic commerce gating is off, link mic is always allowed; otherwise the commerce
        // ability decides.
        return !LiveGrayUtils.isLinkMicCommerceEnabled() ||
                CommerceAbilityObject.allowLinkMic(commerceAbility);
    }
}
