/*
 * Shows the details page for one mini app, named by the appId, version and flags in the launching
 * intent. Once the window is attached it requests the app's open info over RPC.
 * AppInfoLoadCallback posts either ShowAppInfoTask, which fills in the icon, name, description,
 * provider, version, share and feedback entries, or ShowRetryTask to the main handler. Retrying
 * runs the same load again. One progress dialog is shared by the load and share paths: it is shown
 * when either starts, and closed by the display, retry or delayed re-enable task. The nested
 * listener and task classes keep a reference to the activity, or to the display task, and forward
 * to the activity's static helpers.
 */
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
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.ariver.utils.TheOneAppUtils;
import com.alibaba.lightapp.runtime.miniapp.rpc.MiniAppIService;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppModel;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import dingtalk.alipay.mobile.nebula.appcenter.model.AppInfo;
import dingtalk.alipay.mobile.nebula.util.H5Utils;

import java.util.Locale;

import unnamed.ActivityTasks;
import unnamed.ActivityUtils;
import unnamed.ExperimentManager;
import unnamed.FeatureConfig;
import unnamed.FeatureSwitch4;
import unnamed.LoadCallback;
import unnamed.Logger;
import unnamed.MainHandler;
import unnamed.MiniAppEventDispatcher;
import unnamed.MiniAppLogger;
import unnamed.MiniAppPackageLoader;
import unnamed.MiniAppUrlBuilder;
import unnamed.RpcServiceFactory;
import unnamed.RuntimeNavigator;
import unnamed.StringUtils;

public class MiniAppInfoActivity extends DingtalkBaseActivity {
    /**
     * Read from the SHOW_SHARE_POP_MENU extra, default false; the share button can appear only
     * when this is true and ddOriginUrl is non-empty.
     */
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
    /**
     * Log tag passed with every MiniAppLogger and Logger call in this class.
     */
    String tag = "MiniAppInfoActivity";
    /**
     * Set from the tinySDKType extra; only the value "ariver", together with the rollback switch,
     * sends share and version lookups through ResourceContextManager.
     */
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
        // The same 9 dp radius, converted by ActivityUtils, is applied to all four corners so the
        // icon is cropped to a rounded square.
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
        backLayout.setOnClickListener(new BackClickListener(this));
        retryButton.setOnClickListener(new RetryClickListener(this));
        String language = ActivityUtils.getCurrentLocale();
        ExperimentManager.getInstance();
        // The provider row is hidden only when all of these hold: the i18n experiment is off, the
        // current locale is known, and it differs from Locale.CHINA ("zh_CN"), ignoring case. For
        // example, with "en_US" and the experiment off the row is gone; with "zh_CN" it stays.
        if (!ExperimentManager.getBoolean("mini_app_enable_miniapp_i18n_471x", false) && !TextUtils.isEmpty(language) && !language.equalsIgnoreCase(Locale.CHINA.toString()) && providerInfoContainer != null) {
            providerInfoContainer.setVisibility(View.GONE);
        }
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The load starts here rather than in onCreate, so every view field and the progress
        // dialog it shows are already bound. A null or empty appId leaves the page blank.
        loadMiniAppInfo(appId);
    }

    final void loadMiniAppInfo(final String appId) {
        // The dialog is shown after the empty check, so it appears only when a request is sent.
        MiniAppIService rpc = RpcServiceFactory.get(MiniAppIService.class);
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        progressDialog.show();
        rpc.getMiniAppOpenInfo(appId, new AppInfoLoadCallback(this, appId));
    }

    public void onBackPressed() {
        // Back press and the back layout both finish through ActivityTasks.finishTask instead of
        // the default back handling.
        ActivityTasks.finishTask(this);
    }

    // Triggers the share action of the running mini app and re-enables the button after a delay.
    static void shareMiniApp(MiniAppInfoActivity activity) {
        // Blocking clicks and showing the dialog first means repeated taps during the 1000 ms
        // window do nothing; EnableShareButtonTask reverses both steps.
        activity.shareButton.setClickable(false);
        activity.progressDialog.show();
        ExperimentManager.getInstance();
        // The share event reaches the app held by the ResourceContext only when the rollback
        // switch is on, the SDK type is "ariver" and a context exists for appId. Every other case
        // falls back to MiniAppEventDispatcher with the same event name.
        if (ExperimentManager.isFeatureOn("rollback_4717x_android_enable_ariver_share") && "ariver".equals(activity.tinySdkType)) {
            ResourceContext resourceContext = ResourceContextManager.getInstance().get(activity.appId);
            if (resourceContext != null) {
                TheOneAppUtils.sendToAppWrapData(resourceContext.getApp(), "onDDShare", null, null);
            } else {
                MiniAppLogger.log("mini_app", activity.tag, new Object[]{"ariver share", "onException", "resourceContext is null"});
                MiniAppEventDispatcher.dispatch(activity.appId, "onDDShare", null);
            }
        } else {
            MiniAppEventDispatcher.dispatch(activity.appId, "onDDShare", null);
        }
        // The button is re-enabled on a fixed delay whatever the share handler does, so a share
        // that takes longer still frees the button after one second.
        MainHandler.getInstance().postDelayed(new EnableShareButtonTask(activity), 1000L);
    }

    // Shows the feedback entry when the feedback switches allow it.
    static void showFeedbackEntry(MiniAppInfoActivity activity, MiniAppModel model) {
        if (model != null) {
            // When this switch is on the entry is shown even if feedbackMiniAppId is empty,
            // because the early return skips the id check below. Tapping then does nothing, since
            // openFeedbackMiniApp checks the id itself.
            if (FeatureSwitch4.isEnabled("ga_6315x_new_feedback_android")) {
                View feedbackContainer = activity.findViewById(R.id.rl_feedback_container);
                feedbackContainer.setVisibility(View.VISIBLE);
                feedbackContainer.setOnClickListener(new FeedbackClickListener(activity, model));
                return;
            }
            ExperimentManager.getInstance();
            // On the older path either experiment can turn the entry on, and the entry also needs
            // a non-empty feedbackMiniAppId.
            boolean showFeedback = ExperimentManager.isEnabled("hybrid_enable_show_feedback");
            if (!showFeedback) {
                ExperimentManager.getInstance();
                showFeedback = ExperimentManager.getBoolean("enable_show_feedback_v2", false);
            }
            if (!TextUtils.isEmpty(model.feedbackMiniAppId) && showFeedback) {
                View feedbackContainerOld = activity.findViewById(R.id.rl_feedback_container);
                feedbackContainerOld.setVisibility(View.VISIBLE);
                feedbackContainerOld.setOnClickListener(new OldFeedbackClickListener(activity, model));
            }
        }
    }

    // Opens the feedback mini app, passing the current app id and package version.
    static void openFeedbackMiniApp(MiniAppInfoActivity activity, MiniAppModel model) {
        if (model != null && !TextUtils.isEmpty(model.feedbackMiniAppId)) {
            String feedbackMiniPage = model.feedbackMiniPage;
            // Query parameters are added only when a feedback page is given. For example, page
            // "pages/index" with no package_nick becomes "pages/index?miniAppId=<appId>&version=".
            // The package info is looked up by appId alone, not by the intent's version.
            if (!TextUtils.isEmpty(feedbackMiniPage)) {
                String pkgNick = null;
                try {
                    MiniAppPackageLoader.getInstance();
                    AppInfo appInfo = MiniAppPackageLoader.getAppInfo(activity.appId);
                    if (appInfo != null && !TextUtils.isEmpty(appInfo.extend_info_jo)) {
                        JSONObject extendInfoJsonObj = H5Utils.parseObject(appInfo.extend_info_jo);
                        if (extendInfoJsonObj != null && !TextUtils.isEmpty(extendInfoJsonObj.getString("package_nick"))) {
                            pkgNick = extendInfoJsonObj.getString("package_nick");
                        }
                    }
                    // Any exception from the package lookup, the JSON parse or the URI build
                    // leaves feedbackMiniPage as it was, so the feedback app still opens with the
                    // bare page.
                    feedbackMiniPage = Uri.parse(feedbackMiniPage).buildUpon()
                            .appendQueryParameter("miniAppId", activity.appId).appendQueryParameter("version", pkgNick == null ? "" : pkgNick).build()
                            .toString();
                } catch (Exception e) {
                    // keep the page as given when it cannot be parsed
                }
            }
            // An empty page is passed through unchanged, so the URL is built from the feedback app
            // id alone.
            String url = MiniAppUrlBuilder.build(model.feedbackMiniAppId, feedbackMiniPage);
            try {
                // Every feedback URL gets ddJointNavi=1 and keepAlive=false. If parsing fails, the
                // unmodified URL is still opened.
                url = Uri.parse(url).buildUpon().appendQueryParameter("ddJointNavi", "1")
                        .appendQueryParameter("keepAlive", "false").build().toString();
            } catch (Exception e) {
                // keep the url as built when it cannot be parsed
            }
            Bundle params = new Bundle();
            params.putString("url", url);
            // Navigation goes through RuntimeNavigator with the URL under the "url" key, the same
            // way ProviderClickListener opens the provider page.
            RuntimeNavigator.open(activity, params);
        }
    }

    public boolean isFixedOrientation() {
        return true;
    }

    private static final class BackClickListener implements View.OnClickListener {
        final MiniAppInfoActivity activity;

        BackClickListener(MiniAppInfoActivity activity) {
            this.activity = activity;
        }

        public final void onClick(View v) {
            ActivityTasks.finishTask(this.activity);
        }
    }

    private static final class RetryClickListener implements View.OnClickListener {
        final MiniAppInfoActivity activity;

        RetryClickListener(MiniAppInfoActivity activity) {
            this.activity = activity;
        }

        public final void onClick(View v) {
            // Retrying loads the info again.
            activity.retryButton.setVisibility(View.GONE);
            activity.loadMiniAppInfo(activity.appId);
        }
    }

    /**
     * Both outcomes are posted to MainHandler, so view changes run on that handler's thread and
     * not on the RPC callback's thread.
     */
    private static final class AppInfoLoadCallback extends LoadCallback {
        final MiniAppInfoActivity activity;
        final String appId;

        AppInfoLoadCallback(MiniAppInfoActivity activity, String appId) {
            this.activity=activity;
            this.appId = appId;
        }

        public final void onLoadSuccess(Object t) {
            // The result is cast without a check, so a payload that is not a MiniAppModel fails
            // here before anything is posted.
            MiniAppModel model = (MiniAppModel) t;
            MainHandler.getInstance().post(new ShowAppInfoTask(this, model));
        }

        public final void onException(final String code, final String reason, Throwable throwable) {
            // A failure is logged with its code and reason; the UI response happens in
            // ShowRetryTask.
            MiniAppLogger.log("mini_app", activity.tag, new Object[]{"queryRpc", "getMiniAppOpenInfo", "onException", code, reason});
            MainHandler.getInstance().post(new ShowRetryTask(this));
        }
    }

    private static final class ShowAppInfoTask implements Runnable {
        final AppInfoLoadCallback callback;
        final MiniAppModel model;

        ShowAppInfoTask(AppInfoLoadCallback callback, MiniAppModel model) {
            this.callback = callback;
            this.model = model;
        }

        public final void run() {

            callback.activity.progressDialog.dismiss();
            // A null model only dismisses the dialog: neither the info container nor the retry
            // button is shown, so the page stays empty with no way to reload.
            if (model != null) {
                callback.activity.miniAppInfoContainer.setVisibility(View.VISIBLE);
                callback.activity.retryButton.setVisibility(View.GONE);
                FeatureConfig.getInstance();
                // With the flag on (the default), model.icon is treated as a media id and
                // converted to an HTTP URL first. An empty result or a MediaIdEncodingException
                // leaves the placeholder icon. With the flag off, the raw value goes straight to
                // the image loader.
                if (FeatureConfig.getBoolean("f_lightapp_miniapp_info_icon_load", true)) {

                    if (!TextUtils.isEmpty(model.icon)) {
                        try {
                            String iconUrl = MediaIdManager.transferToHttpUrl(model.icon);
                            if (!TextUtils.isEmpty(iconUrl)) {
                                ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                                imageMagician.setImageDrawable(callback.activity.icon, iconUrl, null);
                            }
                        } catch (MediaIdEncodingException e) {
                            Logger.log("lightapp", callback.activity.tag, "loadIcon failed by MediaIdEncodingException");
                        }
                    }
                } else {
                    ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                    imageMagician.setImageDrawable(callback.activity.icon, model.icon, null);
                }
                callback.activity.titleText.setText(model.miniAppName);
                callback.activity.descText
                        .setText(model.desc);
                callback.activity.providerNameText.setText(model.providerOrgName);
                // The provider row opens providerOrgPage from this same model through
                // ProviderClickListener.
                callback.activity.providerInfoContainer.setOnClickListener(new ProviderClickListener(
                        this));

                // The share button needs three things: the intent asked for the share menu, an
                // origin URL was passed, and the config flag is on (default true). Otherwise it
                // keeps its layout visibility.
                if (callback.activity.showSharePopMenu && !TextUtils.isEmpty(callback.activity.ddOriginUrl)) {
                    FeatureConfig.getInstance();
                    if (FeatureConfig.getBoolean("f_lightapp_mini_info_page_share_btn", true)) {
                        callback.activity.shareButton.setVisibility(View.VISIBLE);
                        callback.activity.shareButton.setOnClickListener(new ShareClickListener(this));
                    }
                }
                MiniAppPackageLoader.getInstance();
                // The version label uses package info looked up by both appId and the intent's
                // version, and shows "Version " followed by package_nick. It stays hidden when
                // there is no info or no nick.
                AppInfo appInfo = MiniAppPackageLoader.getAppInfo(callback.activity.appId, callback.activity.version);
                if (appInfo != null && !TextUtils.isEmpty(appInfo.extend_info_jo)) {
                    JSONObject extendInfoJsonObj = H5Utils.parseObject(appInfo.extend_info_jo);
                    if (!(extendInfoJsonObj == null || TextUtils.isEmpty(extendInfoJsonObj.getString("package_nick")))) {
                        callback.activity.versionText.setText(StringUtils.concat(new String[]{"Version ", extendInfoJsonObj.getString("package_nick")}));
                        callback.activity.versionText.setVisibility(View.VISIBLE);
                    }
                }
                ExperimentManager.getInstance();
                // On the "ariver" path, package_nick from the app's start params overwrites the
                // label set above, so this source wins when both exist. Start params are read only
                // when the context reports a non-empty app version and has an app.
                if (ExperimentManager.isFeatureOn("rollback_4717x_android_enable_ariver_share") && "ariver".equals(callback.activity.tinySdkType)) {
                    ResourceContext resourceContext = ResourceContextManager.getInstance().get(callback.appId);
                    Bundle extraData = null;
                    if (resourceContext != null) {
                        App app = resourceContext.getApp();
                        if (!TextUtils.isEmpty(resourceContext.getAppVersion()) && app != null) {
                            extraData = app.getStartParams();
                        }
                        if (!(extraData == null || !extraData.containsKey("package_nick"))) {
                            callback.activity.versionText.setText(StringUtils.concat(new String[]{"Version ", extraData.getString("package_nick")}));
                            callback.activity.versionText.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The feedback entry is set up last, and only for a non-null model.
                MiniAppInfoActivity.showFeedbackEntry(callback.activity, model);
            }
        }
    }

    private static final class ProviderClickListener implements View.OnClickListener {
        final ShowAppInfoTask task;

        ProviderClickListener(ShowAppInfoTask task) {
            this.task = task;
        }

        public final void onClick(View v) {
            Bundle params = new Bundle();
            // The page URL is passed as is; an empty providerOrgPage is still handed to
            // RuntimeNavigator.
            params.putString("url", this.task.model.providerOrgPage);
            RuntimeNavigator.open(this.task.callback.activity, params);
        }
    }

    private static final class ShareClickListener implements View.OnClickListener {
        final ShowAppInfoTask task;

        ShareClickListener(ShowAppInfoTask task) {
            this.task = task;
        }

        public final void onClick(View v) {
            // Sharing fires the running mini app's share event.
            MiniAppInfoActivity.shareMiniApp(task.callback.activity);
        }
    }

    private static final class ShowRetryTask implements Runnable {
        final AppInfoLoadCallback callback;

        ShowRetryTask(AppInfoLoadCallback callback) {
            this.callback = callback;
        }

        public final void run() {
            // The info could not be loaded: the dialog goes and the retry button shows.
            callback.activity.progressDialog.dismiss();
            callback.activity.retryButton.setVisibility(View.VISIBLE);
        }
    }

    private static final class FeedbackClickListener implements View.OnClickListener {
        final MiniAppInfoActivity activity;
        final MiniAppModel model;

        FeedbackClickListener(MiniAppInfoActivity activity, MiniAppModel model) {
            this.activity = activity;
            this.model = model;
        }

        public final void onClick(View v) {
            // The feedback entry opens the feedback mini app.
            MiniAppInfoActivity.openFeedbackMiniApp(activity, model);
        }
    }

    private static final class OldFeedbackClickListener implements View.OnClickListener {
        final MiniAppInfoActivity activity;
        final MiniAppModel model;

        OldFeedbackClickListener(MiniAppInfoActivity activity, MiniAppModel model) {
            this.activity = activity;
            this.model = model;
        }

        public final void onClick(View v) {
            // The feedback entry opens the feedback mini app.
            MiniAppInfoActivity.openFeedbackMiniApp(activity, model);
        }
    }

    /**
     * Posted 1000 ms after each share tap by shareMiniApp.
     */
    private static final class EnableShareButtonTask implements Runnable {
        final MiniAppInfoActivity activity;

        EnableShareButtonTask(MiniAppInfoActivity activity) {
            this.activity = activity;
        }

        public final void run() {
            // The share button takes taps again and the loading dialog goes.
            activity.shareButton.setClickable(true);
            activity.progressDialog.dismiss();
        }
    }
}
