package com.alibaba.lightapp.runtime.miniapp.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.widgets.RoundedImageView;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.ariver.utils.TheOneAppUtils;
import com.alibaba.lightapp.runtime.miniapp.rpc.MiniAppIService;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppModel;

import dingtalk.alipay.mobile.nebula.appcenter.model.AppInfo;
import dingtalk.alipay.mobile.nebula.util.H5Utils;

import java.util.Locale;

import unnamed.ActivityTasks;
import unnamed.ActivityUtils;
import unnamed.ExperimentManager;
import unnamed.FeatureSwitch4;
import unnamed.MainHandler;
import unnamed.MiniAppEventDispatcher;
import unnamed.MiniAppLogger;
import unnamed.MiniAppPackageLoader;
import unnamed.MiniAppUrlBuilder;
import unnamed.RpcServiceFactory;
import unnamed.RuntimeNavigator;

public class MiniAppInfoActivity extends DingtalkBaseActivity {
    boolean showSharePopMenu;
    RoundedImageView icon;
    TextView titleText;
    TextView descText;
    TextView providerNameText;
    LinearLayout providerInfoContainer;
    LinearLayout miniAppInfoContainer;
    Button retryButton;
    DDProgressDialog progressDialog;
    TextView versionText;
    String appId;
    String version;
    String ddOriginUrl;
    Button shareButton;
    String tag = "MiniAppInfoActivity";
    String tinySdkType;
    private RelativeLayout backLayout;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miniapp_app_info);
        appId = getIntent().getStringExtra("appId");
        version = getIntent().getStringExtra("version");
        showSharePopMenu = getIntent().getBooleanExtra("SHOW_SHARE_POP_MENU", false);
        ddOriginUrl = getIntent().getStringExtra("ddOriginUrl");
        tinySdkType = getIntent().getStringExtra("tinySDKType");
        shareButton = (Button) findViewById(R.id.btn_share);
        retryButton = (Button) findViewById(R.id.btn_retry);
        icon = (RoundedImageView) findViewById(R.id.iv_miniapp_icon);
        // All four corners use the same 9dp radius, converted to pixels for this screen.
        float radius = ActivityUtils.dp2px(this, 9.0f);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        icon.setCornerRadii(radius, radius, radius, radius);
        titleText = (TextView) findViewById(R.id.tv_miniapp_title);
        descText = (TextView) findViewById(R.id.tv_miniapp_desc);
        providerNameText = (TextView) findViewById(R.id.tv_provider_name);
        providerInfoContainer = (LinearLayout) findViewById(R.id.ll_provider_info_container);
        miniAppInfoContainer = (LinearLayout) findViewById(R.id.ll_miniapp_info_container);
        versionText = (TextView) findViewById(R.id.tv_version);
        backLayout = (RelativeLayout) findViewById(R.id.back_layout);
        progressDialog = DDProgressDialog.create(this, getString(R.string.miniapp_loading), false, true);
        backLayout.setOnClickListener(new MiniAppInfoActivity$1(this));
        retryButton.setOnClickListener(new MiniAppInfoActivity$2(this));
        String language = ActivityUtils.getCurrentLocale();
        ExperimentManager.getInstance();
        // Provider info is hidden only when the i18n experiment is off and the locale is known and
        // not zh_CN (Locale.CHINA). Chinese and unknown locales keep it.
        if (!ExperimentManager.getBoolean("mini_app_enable_miniapp_i18n_471x", false) && !TextUtils.isEmpty(language) && !language.equalsIgnoreCase(Locale.CHINA.toString()) && providerInfoContainer != null) {
            // 8 is View.GONE.
            providerInfoContainer.setVisibility(8);
        }
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The info request runs every time the window attaches, not once in onCreate.
        loadMiniAppInfo(appId);
    }

    final void loadMiniAppInfo(final String appId) {
        // The dialog is shown after the empty check, so it appears only when a request is sent.
        MiniAppIService rpc = RpcServiceFactory.get(MiniAppIService.class);
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        progressDialog.show();
        // The callback posts its UI work to the main handler, because the RPC result may arrive on
        // another thread.
        rpc.getMiniAppOpenInfo(appId, new MiniAppInfoActivity$3(this, appId));
    }

    public void onBackPressed() {
        // Back finishes through ActivityTasks, the same as the back layout click.
        ActivityTasks.finishTask(this);
    }

    // Triggers the share action of the running mini app and re-enables the button after a delay.
    static void access$13900(MiniAppInfoActivity activity) {
        // The button stays unclickable until the delayed task runs, so quick repeat taps cannot
        // send onDDShare twice.
        activity.shareButton.setClickable(false);
        activity.progressDialog.show();
        ExperimentManager.getInstance();
        // The ariver path runs only when the feature is on and the activity was opened with
        // tinySDKType "ariver". Every other case uses the dispatcher.
        if (ExperimentManager.isFeatureOn("rollback_4717x_android_enable_ariver_share") && "ariver".equals(activity.tinySdkType)) {
            ResourceContext resourceContext = ResourceContextManager.getInstance().get(activity.appId);
            if (resourceContext != null) {
                TheOneAppUtils.sendToAppWrapData(resourceContext.getApp(), "onDDShare", null, null);
            } else {
                // Without a resource context the share event still goes out through the
                // dispatcher, so it is not lost.
                MiniAppLogger.log("mini_app", activity.tag, new Object[]{"ariver share", "onException", "resourceContext is null"});
                MiniAppEventDispatcher.dispatch(activity.appId, "onDDShare", null);
            }
        } else {
            MiniAppEventDispatcher.dispatch(activity.appId, "onDDShare", null);
        }
        MainHandler.getInstance().postDelayed(new MiniAppInfoActivity$6(activity), 1000L);
    }

    // Shows the feedback entry when the feedback switches allow it.
    static void access$14100(MiniAppInfoActivity activity, MiniAppModel model) {
        // A null model shows nothing.
        if (model != null) {
            // Under the new switch the entry is shown even when feedbackMiniAppId is empty.
            if (FeatureSwitch4.isEnabled("ga_6315x_new_feedback_android")) {
                View feedbackContainer = activity.findViewById(R.id.rl_feedback_container);
                feedbackContainer.setVisibility(0);
                feedbackContainer.setOnClickListener(new MiniAppInfoActivity$4(activity, model));
                return;
            }
            ExperimentManager.getInstance();
            // Either experiment enables the older entry. enable_show_feedback_v2 is read only when
            // the first is off.
            boolean showFeedback = ExperimentManager.isEnabled("hybrid_enable_show_feedback");
            if (!showFeedback) {
                ExperimentManager.getInstance();
                showFeedback = ExperimentManager.getBoolean("enable_show_feedback_v2", false);
            }
            // The older entry also needs a feedback mini app id to open.
            if (!TextUtils.isEmpty(model.feedbackMiniAppId) && showFeedback) {
                View feedbackContainerOld = activity.findViewById(R.id.rl_feedback_container);
                feedbackContainerOld.setVisibility(0);
                feedbackContainerOld.setOnClickListener(new MiniAppInfoActivity$5(activity, model));
            }
        }
    }

    // Opens the feedback mini app, passing the current app id and package version.
    static void access$14200(MiniAppInfoActivity activity, MiniAppModel model) {
        if (model != null && !TextUtils.isEmpty(model.feedbackMiniAppId)) {
            String feedbackMiniPage = model.feedbackMiniPage;
            // With an empty page, nothing is appended and the URL is built from the app id alone.
            if (!TextUtils.isEmpty(feedbackMiniPage)) {
                String pkgNick = null;
                try {
                    MiniAppPackageLoader.getInstance();
                    // The lookup here uses the app id without the version, unlike the info load.
                    AppInfo appInfo = MiniAppPackageLoader.getAppInfo(activity.appId);
                    if (appInfo != null && !TextUtils.isEmpty(appInfo.extend_info_jo)) {
                        JSONObject extendInfoJsonObj = H5Utils.parseObject(appInfo.extend_info_jo);
                        if (extendInfoJsonObj != null && !TextUtils.isEmpty(extendInfoJsonObj.getString("package_nick"))) {
                            pkgNick = extendInfoJsonObj.getString("package_nick");
                        }
                    }
                    // Example: a page "pages/index" with app id A and nick N becomes
                    // "pages/index?miniAppId=A&version=N".
                    feedbackMiniPage = Uri.parse(feedbackMiniPage).buildUpon()
                            .appendQueryParameter("miniAppId", activity.appId).appendQueryParameter("version", pkgNick == null ? "" : pkgNick).build()
                            .toString();
                } catch (Exception e) {
                    // keep the page as given when it cannot be parsed
                }
            }
            String url = MiniAppUrlBuilder.build(model.feedbackMiniAppId, feedbackMiniPage);
            try {
                // These two parameters go on the final URL after MiniAppUrlBuilder, not on the
                // page.
                url = Uri.parse(url).buildUpon().appendQueryParameter("ddJointNavi", "1")
                        .appendQueryParameter("keepAlive", "false").build().toString();
            } catch (Exception e) {
                // keep the url as built when it cannot be parsed
            }
            Bundle params = new Bundle();
            params.putString("url", url);
            RuntimeNavigator.open(activity, params);
        }
    }

    /**
     * The screen declares a fixed orientation.
     */
    public boolean isFixedOrientation() {
        return true;
    }
}
