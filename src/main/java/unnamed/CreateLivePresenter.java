/*
 * Presenter for the start-live screen: it puts a camera preview behind the activity content, reads
 * launch options from the intent into a CreateLiveInfo and a LiveInfoObject, lets the view edit
 * them through dialogs and setting pages, and finally hands both to the anchor live page.
 * handleIntent creates both state objects that nearly every other method dereferences, so it comes
 * first; getForecastAndInit may then add forecast details before telling the view to initialise.
 * startLive either opens the live page itself or sends a create request whose reply
 * CreateLiveCallback handles. The preview strategy is shared state: its beauty and camera values
 * are copied into the outgoing intent, and it is destroyed after each launch.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalk.live.anchor.AnchorManager;
import com.alibaba.android.dingtalk.live.idl.models.CommerceAbility;
import com.alibaba.android.dingtalk.live.idl.models.GetForecastDetailReqModel;
import com.alibaba.android.dingtalk.live.idl.models.GetForecastDetailRspModel;
import com.alibaba.android.dingtalk.live.idl.models.OpenLiveDetailModel;
import com.alibaba.android.dingtalk.live.rpc.model.CommerceAbilityObject;
import com.alibaba.android.dingtalk.live.rpc.model.OwnerOrgInfoObject;
import com.alibaba.android.dingtalk.live.rpc.model.StartLiveSettingObject;
import com.alibaba.android.dingtalk.live.ui.contract.CreateLiveContract;
import com.alibaba.android.dingtalk.live.ui.create.CreateLiveInfo;
import com.alibaba.android.dingtalk.live.ui.create.LiveCloudEncodeConfig;
import com.alibaba.android.dingtalk.live.ui.presenter.BasePreviewStrategy;
import com.alibaba.android.dingtalk.live.ui.setting.SettingObject;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.livebase.model.LiveInteractionSettingObject;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class CreateLivePresenter implements CreateLiveContract.Presenter {
    /**
     * Launch options parsed from the intent and sent on to the live page; null until handleIntent
     * runs.
     */
    private CreateLiveInfo createLiveInfo;
    /**
     * Package-private so CreateLiveCallback and its dialog handlers can clear enableLinkMic before
     * calling openLivePage.
     */
    LiveInfoObject liveInfo;
    /**
     * Encode presets from the intent, possibly null; openLivePage picks one entry by the final
     * codeLevel.
     */
    private LiveCloudEncodeConfig cloudEncodeConfig;
    /**
     * Last value passed to applySettings; forwarded to the live page only for non-uniform lives.
     */
    private SettingObject settingObject;
    /**
     * true 表示可以被外部群组广播
     */
    private boolean allowOutsideGroupBroadcast;
    /**
     * Like the broadcast flag above, these are copied out in applySettings and used to rebuild a
     * SettingObject in nav2LiveSetting.
     */
    private boolean allowAudienceShare;
    private boolean disableThumbup;
    /**
     * 当前是否打开教育版直播页
     */
    private boolean isClassGroup;
    /**
     * Wall-clock time in ms of the last settings navigation; it starts at 0, so the first tap
     * always passes the debounce.
     */
    private long lastNavTime;
    /**
     * Render target inside the inflated preview layout, given to the preview strategy and exposed
     * to the view.
     */
    private final RelativeLayout renderContainer;
    /**
     * Package-private because CreateLiveCallback's paths destroy it after opening the live page.
     */
    final BasePreviewStrategy previewStrategy;
    final CreateLiveContract.View view;

    public CreateLivePresenter(CreateLiveContract.View view) {
        this.view = view;
        // The preview layout is inflated without a parent and added at index 0 of the decor view,
        // so it is drawn beneath the activity content; if the decor view is not a ViewGroup the
        // layout stays unattached, though the strategy still receives renderContainer.
        final View previewLayout = view.getActivity().getLayoutInflater()
                .inflate(R.layout.live_layout_start_live_preview, null);
        renderContainer = (RelativeLayout) previewLayout.findViewById(R.id.rl);
        final View decorView = this.view.getActivity().getWindow().getDecorView();
        if (decorView instanceof ViewGroup) {
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup)decorView).addView(previewLayout, 0, layoutParams);
        }
        // The strategy reads presenter state through these getters at call time, so objects that
        // handleIntent creates after construction are still seen; refreshBeauty writes into
        // createLiveInfo and therefore relies on handleIntent having run.
        final BasePreviewStrategy.ICallback iCallback = new BasePreviewStrategy.ICallback() {
            @Override
            public void initSoCompleted() {
                CreateLivePresenter.this.view.initSoCompleted();
            }
            @Override
            public CreateLiveInfo getCreateLiveInfo() {
                return CreateLivePresenter.this.createLiveInfo;
            }
            @Override
            public LiveInfoObject getLiveInfo() {
                return CreateLivePresenter.this.liveInfo;
            }
            @Override
            public LiveCloudEncodeConfig getCloudConfig() {
                return CreateLivePresenter.this.cloudEncodeConfig;
            }
            @Override
            public void refreshBeauty(boolean refreshView, boolean isBeautyOn) {
                CreateLivePresenter.this.createLiveInfo.isBeautyOn = isBeautyOn;
                CreateLivePresenter.this.view.refreshBeauty(refreshView, isBeautyOn);
            }
        };
        // The strategy is only constructed here; init() forwards to its init.
        previewStrategy = new CameraPreviewStrategy(this.view.getActivity(), renderContainer, iCallback);
    }

    @Override
    public void resume() {
        previewStrategy.resume(false);
    }

    @Override
    public void restartPreview() {}

    @Override
    public void pause() {
        previewStrategy.pause();
    }

    @Override
    public void destroy() {
        previewStrategy.destroy();
    }

    @Override
    public boolean handleIntent(final Intent intent) {
        // Each call builds fresh state objects, discarding any earlier edits; the last argument of
        // each getter is the value used when the extra is absent.
        createLiveInfo = new CreateLiveInfo();
        createLiveInfo.liveUuid = IntentExtras.getString(intent, "liveUuid");
        createLiveInfo.isEnableHD = IntentExtras.getBoolean(intent, "intent_extra_is_enable_hd", true);
        createLiveInfo.isEnableSaveLive = IntentExtras.getBoolean(intent, "intent_extra_is_enable_save_live", true);
        createLiveInfo.isEnableHwCode = IntentExtras.getBoolean(intent, "intent_extra_is_enable_hw_code", true);
        createLiveInfo.isEnableHDBeauty = IntentExtras.getBoolean(intent, "intent_extra_is_enable_hd_beauty", true);
        createLiveInfo.isEnableLinkMic = IntentExtras.getBoolean(intent, "intent_extra_linkmic_on", true);
        createLiveInfo.bitrate = IntentExtras.getInt(intent, "intent_extra_live_bitrate", 0);
        createLiveInfo.bitrateHD = IntentExtras.getInt(intent, "intent_extra_live_bitrate_hd", 0);
        createLiveInfo.degradeMCS = IntentExtras.getBoolean(intent, "intent_extra_degrade_mcs", false);
        createLiveInfo.bitrateH265 = IntentExtras.getInt(intent, "intent_extra_live_h265_bitrate", 0);
        // Commerce ability and owner org are read only under their gray switches; otherwise they
        // keep CreateLiveInfo's own values.
        if (LiveGrayUtils.isLiveCommerceEnabled()) {
            createLiveInfo.commerceAbility = (CommerceAbilityObject) IntentExtras.getSerializable(intent, "intent_extra_commerce_ability");
        }
        if (LiveGrayUtils.commerceV2Enabled || LiveGrayUtils.isSwitchOrgEnabled()) {
            createLiveInfo.ownerOrgInfo = (OwnerOrgInfoObject) IntentExtras.getSerializable(intent, "intent_extra_live_owner_org_info");
        }
        liveInfo = new LiveInfoObject();
        liveInfo.enableMultiLinkMic = LiveGrayUtils.isMultiLinkMicAnchorEnabled();
        liveInfo.anchorId = UserEngine.getInstance().getCurrentUid();
        // Android N (API 24) and newer start at level 3, older devices at 1; these are the same
        // values onClarityClick uses for high and standard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            liveInfo.codeLevel = 3;
        } else {
            liveInfo.codeLevel = 1;
        }
        liveInfo.cid = IntentExtras.getString(intent, "cid");
        // Always a non-null list, so the cid move below and the forecast merge can add to it
        // directly.
        liveInfo.shareToCids = new ArrayList<>();
        final ArrayList<String> tmpCids = intent != null? intent.getStringArrayListExtra("intent_extra_start_live_cids_shared_to") : null;
        if (!CollectionUtils.isEmpty(tmpCids)) {
            liveInfo.shareToCids.addAll(tmpCids);
        }
        liveInfo.enableH265 = IntentExtras.getBoolean(intent, "enable_hevc", false);
        // False for a null intent or any ui_template other than "education".
        isClassGroup = intent != null && "education".equals(intent.getStringExtra("ui_template"));
        // Disabled HD overrides the device choice: an API 30 device first gets 3 here, is set back
        // to 1, and the view is told to disable HD.
        if (!createLiveInfo.isEnableHD) {
            liveInfo.codeLevel = 1;
            view.disableHD();
        }
        final Uri uri = intent != null ? intent.getData() : null;
        // The cid extra wins; the URI's cid query parameter is used only when the extra is empty.
        if (TextUtils.isEmpty(liveInfo.cid) && uri != null) {
            liveInfo.cid = uri.getQueryParameter("cid");
        }
        // Example: with cid "A" and shared cids ["B"], the result is shared cids ["A", "B"] and a
        // null cid.
        if (view.enableUniformLive() && !TextUtils.isEmpty(liveInfo.cid)) {
            // 当前通用版开播，cid 传到 cids，cid 字段置空
            liveInfo.shareToCids.add(0, liveInfo.cid);
            liveInfo.cid = null;
        }
        cloudEncodeConfig = (LiveCloudEncodeConfig) IntentExtras.getSerializable(intent, "intent_extra_live_encode_config");
        // Under the link-mic commerce gray switch a new setting is built whose audience link-mic
        // follows createLiveInfo; otherwise the default setting is used.
        if (LiveGrayUtils.isLinkMicCommerceEnabled()) {
            liveInfo.liveInteractionSetting = new LiveInteractionSettingObject();
            liveInfo.liveInteractionSetting.allowAudienceLinkMic = CreateLiveInfo.allowLinkMic(createLiveInfo);
        } else {
            liveInfo.liveInteractionSetting = LiveInteractionSettingObject.createDefaultSetting();
        }
        final StartLiveSettingObject startLiveSettingObject = (StartLiveSettingObject) IntentExtras.getSerializable(intent, "intent_extra_start_live_setting");
        // This line comes after both branches above because each of them replaces
        // liveInteractionSetting; a missing start-live setting gives false.
        liveInfo.liveInteractionSetting.disableSyncGroupMsg = startLiveSettingObject != null && startLiveSettingObject.disableSyncGroupMsg;
        LiveLogger.log("CreateLivePresenter-handleIntent: disableSyncGroupMsg = ", liveInfo.liveInteractionSetting.disableSyncGroupMsg);
        // False only for a non-uniform launch that found no cid in either the extra or the URI,
        // meaning there is no target chat.
        return view.enableUniformLive() || !TextUtils.isEmpty(liveInfo.cid);
    }

    @Override
    public void getForecastAndInit() {
        // The forecast fetch applies only to uniform launches that carry a liveUuid; every other
        // launch initialises at once.
        if (!view.enableUniformLive() || TextUtils.isEmpty(createLiveInfo.liveUuid)) {
            view.initCreateLive();
            return;
        }

        // 拉取预告详情
        view.showLoading();
        final GetForecastDetailReqModel req = new GetForecastDetailReqModel();
        req.liveUuid = createLiveInfo.liveUuid;
        // Both the success and the failure callback end in view.initCreateLive, so the view is
        // initialised either way; forecast data only adds to what handleIntent set.
        LiveRpcFacade.getForecastDetail(req, new Callback() {
            @Override
            public void onSuccess(Object o) {
                final GetForecastDetailRspModel model = (GetForecastDetailRspModel)o;
                if (model != null && model.openLiveDetailModel != null) {
                    final OpenLiveDetailModel openLiveDetailModel = model.openLiveDetailModel;
                    final CommerceAbility ability = model.commerceAbility;
                    // An empty title or cover in the forecast leaves the current value unchanged.
                    if (!TextUtils.isEmpty(openLiveDetailModel.title)) {
                        liveInfo.title = openLiveDetailModel.title;
                    }
                    if (!TextUtils.isEmpty(openLiveDetailModel.coverUrl)) {
                        liveInfo.coverUrl = openLiveDetailModel.coverUrl;
                    }
                    if (!CollectionUtils.isEmpty(openLiveDetailModel.shareCidList)) {
                        // Appended after the cids from the intent; duplicates are not removed.
                        liveInfo.shareToCids.addAll(openLiveDetailModel.shareCidList);
                    }
                    liveInfo.publicType = openLiveDetailModel.publicType;
                    // Unlike the title, the org list and interaction setting are replaced
                    // wholesale; the new setting object also replaces the disableSyncGroupMsg
                    // value set in handleIntent.
                    liveInfo.orgIdList = new ArrayList<>();
                    liveInfo.orgIdList.addAll(OrgIdConverter.convert(openLiveDetailModel.orgidList));
                    liveInfo.liveInteractionSetting = InteractionSettingConverter.convert(openLiveDetailModel.liveInteractionSetting);
                    if (LiveGrayUtils.isLiveCommerceEnabled()) {
                        createLiveInfo.commerceAbility = CommerceAbilityObject.fromModel(ability);
                    }
                    // Only the commerceV2 switch is checked here, while handleIntent also reads
                    // owner org under the switch-org gray.
                    if (LiveGrayUtils.commerceV2Enabled) {
                        createLiveInfo.ownerOrgInfo = OwnerOrgInfoObject.fromModel(openLiveDetailModel.ownerOrgInfo);
                    }
                }
                view.initCreateLive();
            }
            @Override
            public void onException(String code, String reason) {
                LiveLogger.log("getForecastDetail-onException: s=", code, ";s1=", reason);
                view.initCreateLive();
            }
            @Override
            public void onProgress(Object o, int i) {}
        });
    }

    @Override
    public boolean isClassGroup() {
        return isClassGroup;
    }

    @Override
    public CreateLiveInfo getCreateLiveInfo() {
        return createLiveInfo;
    }

    @Override
    public LiveInfoObject getLiveInfo() {
        return liveInfo;
    }

    @Override
    public void init() {
        previewStrategy.init();
    }

    @Override
    public void onClarityClick(final Activity aty) {
        // Index 0 maps to codeLevel 1 (standard), and any other index maps to 3 (high).
        final String[] items = new String[2];
        items[0] = ResourceUtils.getString(R.string.dt_lv_code_level_standard);
        items[1] = ResourceUtils.getString(R.string.dt_lv_live_level_high);
        new DDAppCompatAlertDialog.Builder(aty).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                if (i == 0) {
                    liveInfo.codeLevel = 1;
                } else {
                    liveInfo.codeLevel = 3;
                }
                view.refreshClarity(liveInfo.codeLevel);
                // After the level change, beauty is re-applied with its unchanged current state,
                // just as updateCreateSetting does.
                previewStrategy.applyBeauty(isBeautyOn());
            }
        }).show();
    }

    @Override
    public void onOrientationClick() {
        if (ActivityProvider.isOrientationLocked()) {
            return;
        }
        // 1 and 0 are Android's portrait and landscape orientation constants, so a landscape live
        // requests portrait and any other requests landscape; nothing happens while orientation is
        // locked.
        view.getActivity().setRequestedOrientation(liveInfo.isLandscape() ? 1 : 0);
    }

    @Override
    public void switchBeauty() {
        // The strategy is the only holder of the beauty state, so toggling applies the inverse of
        // what it reports.
        this.previewStrategy.applyBeauty(!this.isBeautyOn());
    }

    @Override
    public boolean isCameraFront() {
        return previewStrategy.isCameraFront();
    }

    @Override
    public boolean isBeautyOn() {
        return previewStrategy.isBeautyOn();
    }

    @Override
    public void onHelpClick(Activity activity) {
        // A dead activity gets no dialog at all.
        if (!ActivityUtils.isActivityAlive(activity)) {
            return;
        }
        final String[] strArray = new String[]{
                activity.getString(R.string.dt_live_top_question),
                activity.getString(R.string.dt_live_online_service)};
        new DDAppCompatAlertDialog.Builder(activity).setItems(strArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                // Index 0 opens the FAQ page and tracks "Questions" with is_live set to "0"; the
                // other index opens online service, whose target depends on the
                // international-service gray switch.
                if (i == 0) {
                    final Bundle bd = new Bundle();
                    bd.putString("url", "https://notes.dingtalk.com/open/c/E0VzgKgbeWPLKzJe");
                    WebNavigator.open(activity, bd);
                    final Map<String, String> params = new HashMap<>(1);
                    params.put("is_live", "0");
                    SpmTracker.getInstance().uploadClickPropsWithSpmD("Questions", params);
                } else {
                    final Bundle bd = new Bundle();
                    if (LiveGrayUtils.isIntlServiceEnabled()) {
                        bd.putString("url", "https://ai.alimebot.com/intl/index.htm?from=0uuG2AwYcY");
                    } else {
                        bd.putString("url", "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=2019071865864227&page=pages%2Findex%2Findex&query=from%3Ddingtalk_live");
                    }
                    WebNavigator.open(activity, bd);
                    SpmTracker.getInstance().uploadClickPropsWithSpmD("Service");
                }
            }
        }).show();
    }

    @Override
    public void startLive(final String title, final DDCallback<Object> callback) {
        // Title, nick and class-group flag are written into state just before launch; linkMicType
        // is set to 1 on every launch.
        createLiveInfo.isClassGroup = isClassGroup;
        liveInfo.title = title;
        liveInfo.nick = NickResolver.resolve(liveInfo.cid);
        liveInfo.linkMicType = 1;
        // This only ever turns link-mic on: it needs the gray switch on and degradeMCS from the
        // intent false, and otherwise leaves the flag as it was.
        if (LiveGrayUtils.isLinkMicEnabled() && !createLiveInfo.degradeMCS) {
            liveInfo.enableLinkMic = true;
        }
        // Uniform lives under the create gray switch go through a server create call with loading
        // shown, and CreateLiveCallback finishes them; the rest use the same open, destroy and
        // notify order directly.
        if (liveInfo.isUniformLive() && LiveGrayUtils.isUniformLiveCreateEnabled()) {
            view.showLoading();
            UniformLiveHelper.createUniformLive(liveInfo, createLiveInfo, new CreateLiveCallback(this, callback));
        } else {
            openLivePage();
            previewStrategy.destroy();
            CallbackUtils2.notifySuccess(callback, (Object)null);
        }
    }

    @Override
    public boolean refreshAgreement(TextView textView) {
        if (textView == null) {
            return false;
        }

        // The agreement line is hidden and false is returned unless the remote config flag is on,
        // with off as its default.
        boolean enabled = ContactInterface.getInstance().getBooleanConfig("dt_lv_agreement_enabled", false);
        if (!enabled) {
            textView.setVisibility(View.GONE);
            return false;
        }

        textView.setVisibility(View.VISIBLE);
        final Context context = AppContextHolder.getInstance().getContext();
        final boolean isUniformLive = liveInfo.isUniformLive();
        // The text is the agree prompt plus a space, followed by the regulations title, and both
        // spans cover only the title. Example: a 10-char prompt gives start 11, and a 6-char title
        // gives end 17.
        final String notificationStr = StringUtils.concat(new String[]{context.getString(R.string.dt_lv_create_live_permission_agree), " "});
        final String mgmtStr = context.getString(isUniformLive ? R.string.dt_lv_create_live_management_regulations : R.string.dt_lv_live_management_regulations);
        final int start = notificationStr.length();
        final int end = start + mgmtStr.length();
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(notificationStr)
                .append(mgmtStr);
        // The colour span is inclusive at its end, so text appended after the title would also be
        // coloured; the clickable span is exclusive at both ends.
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ui_common_level1_white_text_color)),
                start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        spannableStringBuilder.setSpan(
                new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Removing the underline makes the link look like plain coloured text.
                        ds.setUnderlineText(false);
                    }
                    @Override
                    public void onClick(View widget) {
                        final String url;
                        // The URL is chosen at tap time in this order: uniform-live terms, then
                        // Chinese language or region, then Japanese, then the English page.
                        if (liveInfo.isUniformLive()) {
                            url = "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_dingtalk/suit_bu1_dingtalk202011261235_53178.html";
                        } else if (ActivityUtils.isChineseLanguage() || ActivityUtils.isChineseRegion()) {
                            url = "https://tms.dingtalk.com/markets/dingtalk/livebroadcast?wh_ttid=phone";
                        } else if (ActivityUtils.isJapaneseLanguage()) {
                            url = "https://page.dingtalk.com/wow/dingtalk/act/liverulejp?wh_biz=tm";
                        } else {
                            url = "https://page.dingtalk.com/wow/dingtalk/act/liveruleen?wh_biz=tm";
                        }
                        final Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        WebNavigator.open(view.getActivity(), bundle);
                        LiveLogger.log("Enter url by " + Locale.getDefault().getLanguage());
                        SpmTracker.getInstance().uploadClickPropsWithSpmD("ClickRegulation");
                    }
                },
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        textView.setText(spannableStringBuilder);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return true;
    }

    @Override
    public boolean refreshService(TextView textView) {
        if (textView == null) {
            return false;
        }
        // The service entry is shown when either online-service check is true.
        final boolean shouldShowServiceLl = ActivityUtils.isOnlineServiceEnabled() || ActivityUtils.isOnlineServiceSupported();
        if (!shouldShowServiceLl) {
            textView.setVisibility(View.GONE);
            return false;
        }
        textView.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void refreshSave(final TextView textView, boolean userChecked) {
        if (textView == null) {
            return;
        }
        // The box counts as checked only when saving is allowed and the user checked it; when
        // saving is disabled the row is hidden and the box reads unchecked.
        boolean isCheck = createLiveInfo.isEnableSaveLive && userChecked;
        if (createLiveInfo.isEnableSaveLive) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        textView.setSelected(isCheck);

        final Context context = AppContextHolder.getInstance().getContext();
        final String iconText = context.getString(isCheck ? R.string.icon_checkbox_fill :  R.string.icon_checkbox);
        final TextIconDrawable iconDrawable = new TextIconDrawable(iconText, ContextCompat.getColor(context, R.color.ui_common_level1_white_text_color));
        // The checkbox glyph is drawn as a 17dp square icon at the start of the text.
        iconDrawable.width = ResourceUtils.getDimensionPixelSize(R.dimen.dp17);
        iconDrawable.height = ResourceUtils.getDimensionPixelSize(R.dimen.dp17);
        textView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
        // A checked box gives 0 and an unchecked box gives 1, so disabled saving also yields 1.
        liveInfo.recordSeenLevel = isCheck ? 0 : 1;
    }

    @Override
    public void switchCamera() {
        previewStrategy.switchCamera();
    }

    @Override
    public void applySettings(final SettingObject settingObject) {
        // The share flags are copied out for nav2LiveSetting, and the whole object is kept for
        // openLivePage.
        allowOutsideGroupBroadcast = settingObject.shareSetting.allowOutSideGroupBroadcast;
        allowAudienceShare = settingObject.shareSetting.allowAudienceShare;
        disableThumbup = settingObject.shareSetting.disableThumbup;
        this.settingObject = settingObject;
    }

    @Override
    public void updateCreateSetting(LiveInfoObject liveInfoObject) {
        // Only these five fields come back from the settings page; title, cid and the shared cids
        // keep their values, and the list and setting objects are taken by reference.
        liveInfo.publicType = liveInfoObject.publicType;
        liveInfo.orgIdList = liveInfoObject.orgIdList;
        liveInfo.codeLevel = liveInfoObject.codeLevel;
        liveInfo.liveInteractionSetting = liveInfoObject.liveInteractionSetting;
        liveInfo.recordSeenLevel = liveInfoObject.recordSeenLevel;
        previewStrategy.applyBeauty(isBeautyOn());
    }

    @Override
    public void nav2LiveSetting() {
        // 1s-防抖开关
        long curTime = System.currentTimeMillis();
        // Example: with the last navigation at 10 000 ms, a tap at 10 800 is ignored (800 ≤ 1000)
        // and a tap at 11 001 proceeds; ignored taps do not move lastNavTime, so they do not
        // extend the window.
        if ((curTime - lastNavTime) <= 1000) {
            return;
        }
        // 跳转至设置页
        final SettingObject _settingObject = new SettingObject(true, new SettingObject.ShareSetting(allowOutsideGroupBroadcast, allowAudienceShare, disableThumbup));
        // The legacy page is used only when both the commerceV2 and new-setting-page switches are
        // off, and it receives the cid, a rebuilt SettingObject and the commerce ability;
        // otherwise the page gets both whole state objects.
        if (!LiveGrayUtils.commerceV2Enabled && !LiveGrayUtils.isNewSettingPageEnabled()) {
            LiveNavigator.openLiveSetting(view.getActivity(), liveInfo.cid, _settingObject, "create", liveInfo, createLiveInfo.commerceAbility, view.getReqCode());
        } else {
            LiveNavigator.openCreateLiveSetting(view.getActivity(), "create", liveInfo, createLiveInfo, view.getReqCode());
        }
        lastNavTime = curTime;
    }

    @Override
    public RelativeLayout getRenderContainer() {
        return renderContainer;
    }

    /**
     * Opens the live page, passing the live info and the current preview state in the intent.
     */
    void openLivePage() {
        // The link-mic flag is read when this call is made, which is why the degrade prompt's
        // continue handlers clear it first.
        LiveNavigator.startAnchorLive(view.getActivity(), liveInfo.enableLinkMic, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(final Intent intent) {
                intent.putExtra("intent_key_live_info_object", liveInfo);
                // The rewriter copies the strategy's current beauty state and camera facing into
                // createLiveInfo, with 1 for the front camera and 0 otherwise.
                createLiveInfo.isBeautyOn = previewStrategy.isBeautyOn();
                createLiveInfo.cameraId = previewStrategy.isCameraFront() ? 1 : 0;
                if (cloudEncodeConfig != null) {
                    // The encode entry is looked up by the final codeLevel, 1 or 3; without cloud
                    // config, liveEncodeInfo keeps its existing value.
                    createLiveInfo.liveEncodeInfo = cloudEncodeConfig.get(liveInfo.codeLevel);
                }

                if (!liveInfo.isUniformLive() && settingObject != null) {
                    intent.putExtra("SettingObject", settingObject);
                }
                intent.putExtra("intent_extra_create_live_info", createLiveInfo);
                intent.putExtra("intent_extra_from_create_live", true);
                // The same camera and beauty values are also stored through AnchorManager, next to
                // those in the intent.
                AnchorManager.savePreviewState(createLiveInfo.cameraId, createLiveInfo.isBeautyOn);
                return intent;
            }
        });
    }
}
