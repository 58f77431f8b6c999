/*
 * Builds an immersive container for a URL and hides its kind behind one delegate. createInstance
 * reads the launch type from the URL, has a factory build a mini-app fragment, a web view fragment
 * or a Flutter container, stores it in container and passes this instance to the caller's
 * callback, sometimes only after an asynchronous app-link lookup. After success the caller
 * attaches the container with commmitView or commmitView4Fragment. UI calls after that are
 * forwarded to the container, mostly behind RuntimeLogger.isContainerValid. Many INuvaContext
 * methods here return null or do nothing.
 */
package com.alibaba.lightapp.runtime.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.lightapp.runtime.Component;
import com.alibaba.lightapp.runtime.INuvaContext;
import com.alibaba.lightapp.runtime.NavMessageQueue;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.activity.IFragmentCallback;
import com.alibaba.lightapp.runtime.immerse.IImmerseContainer;
import com.alibaba.lightapp.runtime.immerse.IImmerseCtnrDelegate;
import com.alibaba.lightapp.runtime.immerse.IImmerseNavBarView;
import com.alibaba.lightapp.runtime.immerse.IImmerseNavUICallback;
import com.alibaba.lightapp.runtime.model.WebViewModel;
import com.alibaba.lightapp.runtime.plugin.delegate.NavigationModel;
import com.alibaba.lightapp.runtime.webview.RimetWebView;
import com.alibaba.wukong.Callback;
import com.selrovel.protocol.android.LWP;
import com.uc.webview.export.WebView;

import java.util.List;

import org.json.JSONObject;

import unnamed.ActivityUtils;
import unnamed.AppLinkHandler;
import unnamed.AppLinkInfo;
import unnamed.AppLinkOpenInfo;
import unnamed.AppLinkPageInfo;
import unnamed.ClientFlags;
import unnamed.FeatureSwitch4;
import unnamed.ImmerseCtnrFactoryImpl;
import unnamed.MiniAppLinkInfo;
import unnamed.MiniAppLogger;
import unnamed.RuntimeLogger;

/**
 * 业务会传入不定类型的容器分别适配，统一抽象为IImmerseCtnrDelegate，让业务不感知底层展示的容器类型
 */
public final class ImmerseCtnrInstance implements INuvaContext, IFragmentCallback, IImmerseCtnrDelegate {

    /**
     * Set only by createInstance, possibly from an app-link callback or a main-thread runnable;
     * until then, forwarding methods skip the call or return a default.
     */
    IImmerseContainer container;//可能是不定类型容器，小程序H5页面或者小程序容器

    /**
     * createInstance sets this before any branch or callback; commmitView and commmitView4Fragment
     * call toString on it, so an instance not made through createInstance would fail there.
     */
    private LaunchType launchType;//容器类型，请勿外部更改

    /**
     * Selects the factory branch in createInstance and is passed to every launch report.
     */
    public enum LaunchType {
        MINIAPP,
        WEBVIEW,
        FLUTTER
    }

    /**
     * Checks run in order: callback, then bundle, then url; each failure returns at once. Success
     * or failure may arrive later on a callback thread, since app-link URLs are resolved
     * asynchronously.
     */
    public static void createInstance(final Context context, final Bundle bundle, final Callback<IImmerseCtnrDelegate> callback) {
        final ImmerseCtnrInstance instance = new ImmerseCtnrInstance();

        // Each later launch report subtracts this start time to give elapsed launch time; the
        // early input checks report 0L instead.
        final long currentServerTime = LWP.currentServerTime();//上报启动时间

        // With no callback there is nobody to notify, so the failure is only logged and reported.
        if (callback == null) {
            RuntimeLogger.log(ImmerseCtnrInstance.class.getSimpleName(), "callback is Null!");
            RuntimeLogger.reportLaunchFailure(0L, LaunchType.WEBVIEW, false, "", RuntimeLogger.CODE_NO_CALLBACK, "No Callback!");
            return;
        }

        if (bundle == null) {
            RuntimeLogger.log(ImmerseCtnrInstance.class.getSimpleName(), "bundle is Null!");
            callback.onException("", "bundle is Null!");
            RuntimeLogger.reportLaunchFailure(0L, LaunchType.WEBVIEW, false, "", RuntimeLogger.CODE_BUNDLE_NULL, "bundle is Null!");
            return;
        }

        final String url = bundle.getString("url");

        if (TextUtils.isEmpty(url)) {
            RuntimeLogger.log(ImmerseCtnrInstance.class.getSimpleName(), "url is Empty!");
            callback.onException("", "url is Empty!");
            RuntimeLogger.reportLaunchFailure(0L, LaunchType.WEBVIEW, false, "", RuntimeLogger.CODE_URL_EMPTY, "url is Empty!");
            return;
        }

        instance.launchType = RuntimeLogger.parseLaunchType(url);

        RuntimeLogger.log(ImmerseCtnrInstance.class.getSimpleName(), "url : ", url, "; mLaunchType : ", instance.launchType.toString());

        final IImmerseCtnrFactory factory = new ImmerseCtnrFactoryImpl();//创建factory，根据不同的loader type创建不同的 webview 或者 miniapp

        switch (instance.launchType) {
            case MINIAPP:
                // Without this flag the mini-app launch fails through onException and a log line,
                // with no launch-failure report.
                if (ClientFlags.isImmerseMiniAppEnabled()) {
                    //小程序类型，走小程序打开流程
                    if (AppLinkHandler.isAppLinkUrl(url)) {

                        // The app link is resolved asynchronously; the caller hears success only
                        // after the factory later delivers the fragment.
                        AppLinkHandler.handleAppLink(url, context, new Callback<AppLinkInfo>() {
                            @Override
                            public void onProgress(AppLinkInfo data, int progress) {
                            }

                            @Override
                            public void onSuccess(final AppLinkInfo appLinkInfo) {//把小程序的appLinkBaseModel转成小程序支持的ImmerseCtnrInstance

                                // A result that is not a MiniAppLinkInfo still goes on, with an
                                // empty url and appId passed to miniAppFactory.
                                String dingtalkUrl = appLinkInfo instanceof MiniAppLinkInfo ? ((MiniAppLinkInfo) appLinkInfo).url : "";
                                String appId = appLinkInfo instanceof MiniAppLinkInfo ? ((MiniAppLinkInfo) appLinkInfo).miniAppId : "";

                                RuntimeLogger.log(ImmerseCtnrInstance.class.getSimpleName(), "applink openMiniApp succ: url : ", url, "; dingtalkUrl : ", dingtalkUrl);

                                factory.miniAppFactory(context, dingtalkUrl, bundle, new IImmerseCtnrFactory.createCallback() {

                                    // A fragment that does not implement IImmerseContainer is
                                    // rejected. When the auth-page flag is on, a null fragment
                                    // gets the code "immerse_open_auth_page" instead of a generic
                                    // error.
                                    @Override
                                    public void onFragmentCreate(Fragment fragment) {
                                        //onSuccess的fragement，可能是小程序的fragement
                                        //判断是否属于 IImmerseContainer 沉浸式容器，保存实例，并把实例返给业务层
                                        if (fragment instanceof IImmerseContainer) {
                                            instance.container = (IImmerseContainer) fragment;
                                            callback.onSuccess(instance);
                                            // The true argument marks a launch that came through
                                            // an app link; the appId resolved from the link is
                                            // reported with it.
                                            RuntimeLogger.reportLaunchSuccess(LWP.currentServerTime() - currentServerTime, LaunchType.MINIAPP, true, appId);
                                        } else {
                                            if (ClientFlags.isOpenAuthPageEnabled() && fragment == null) {
                                                callback.onException("immerse_open_auth_page", " openAppAuthPage is true");
                                            } else {
                                                callback.onException("", "MiniApp fragment not IImmerseContainer");
                                            }

                                        }
                                    }
                                });
                            }

                            @Override
                            public void onException(String code, String msg) {

                                RuntimeLogger.log(ImmerseCtnrInstance.class.getSimpleName(), "miniapp homeUrl Exception ", code, msg);
                                // applink解析失败，通知业务
                                callback.onException(code, msg);
                                // Link-resolution failures are reported with appId "-1" and code
                                // 0, after the caller has been told.
                                RuntimeLogger.reportLaunchFailure(LWP.currentServerTime() - currentServerTime, LaunchType.MINIAPP, true, "-1", 0, msg);
                            }
                        });
                    } else {
                        //不是applink,且是小程序类型
                        RuntimeLogger.log(ImmerseCtnrInstance.class.getSimpleName(), "not Applink : ", url);
                        // A plain mini-app URL goes straight to the factory. A fragment that is
                        // not a container only triggers onException, with no failure report.
                        factory.miniAppFactory(context, url, bundle, new IImmerseCtnrFactory.createCallback() {

                            @Override
                            public void onFragmentCreate(Fragment fragment) {
                                //onSuccess的fragement，可能是小程序的fragement
                                //判断是否属于 IImmerseContainer 沉浸式容器，保存实例，并把实例返给业务层
                                if (fragment instanceof IImmerseContainer) {
                                    instance.container = (IImmerseContainer) fragment;

                                    callback.onSuccess(instance);
                                    RuntimeLogger.reportLaunchSuccess(LWP.currentServerTime() - currentServerTime, LaunchType.MINIAPP, false, "1");
                                } else {
                                    callback.onException("", "MiniApp fragment not IImmerseContainer");
                                }
                            }
                        });
                    }
                } else {
                    callback.onException("", "Immerse MiniApp gray not open!");
                    RuntimeLogger.log(ImmerseCtnrInstance.class.getSimpleName(), "Immerse MiniApp gray not open! url:", url);
                }
                break;
            case WEBVIEW:

                // Shared by both web view paths; in the app-link path its URL is set only inside
                // the success callback.
                final WebViewModel model = new WebViewModel();

                if (AppLinkHandler.isAppLinkUrl(url)) {
                    //webview走appLink流程
                    AppLinkHandler.handleAppLink(url, context, new Callback<AppLinkInfo>() {
                        @Override
                        public void onProgress(AppLinkInfo data, int progress) {
                        }

                        @Override
                        public void onSuccess(AppLinkInfo appLinkBaseModel) {//正常解析applink成功，解析出homeUrl

                            if (ClientFlags.isAppLinkWebViewEnabled()) {

                                String homeUrl = "";
                                String appId = "";
                                // Only these two link models carry homeUrl and appId; any other
                                // model fails with CODE_APPLINK_ERROR before any fragment is made.
                                if (appLinkBaseModel instanceof AppLinkPageInfo) {//小程序内部H5Model
                                    homeUrl = ((AppLinkPageInfo) appLinkBaseModel).homeUrl;//h5的url
                                    appId = ((AppLinkPageInfo) appLinkBaseModel).appId;
                                } else if (appLinkBaseModel instanceof AppLinkOpenInfo) {//小程序外部H5Model
                                    homeUrl = ((AppLinkOpenInfo) appLinkBaseModel).homeUrl;//h5的url
                                    appId = ((AppLinkOpenInfo) appLinkBaseModel).appId;
                                } else {
                                    callback.onException("", "appLinkBaseModel is not AppLinkInternalH5Model or AppLinkH5Model!");
                                    RuntimeLogger.reportLaunchFailure(LWP.currentServerTime() - currentServerTime, LaunchType.WEBVIEW, true, "", RuntimeLogger.CODE_APPLINK_ERROR, "appLinkBaseModel is not AppLinkInternalH5Model");
                                    return;
                                }

                                // With the auth-page flag, an empty homeUrl is replaced through
                                // resolveHomeUrl by the link's fallbackUrl or the link itself.
                                if (ClientFlags.isOpenAuthPageEnabled()) {
                                    homeUrl = resolveHomeUrl(homeUrl, appLinkBaseModel);
                                }

                                //applink解析出的homeUrl为空，判定为异常
                                if (FeatureSwitch4.isEnabled("ra_6550x_applink_homeurl_empty_android")
                                        && TextUtils.isEmpty(homeUrl)) {
                                    // Under this switch an empty homeUrl, null included, ends the
                                    // launch with a toast and onException but no launch report.
                                    callback.onException("", "home url empty!");
                                    ActivityUtils.showToast(R.string.load_error_retry);
                                    MiniAppLogger.log("mini_app", "AppLink", new Object[]{"ImmerseCtnrInstance webview open, homeUrl is empty!"});
                                    return;
                                }

                                RuntimeLogger.log(ImmerseCtnrInstance.class.getSimpleName(), "h5 homeUrl Success : ", homeUrl, " appId:", appId);

                                model.setUrl(homeUrl);

                                // An effectively final copy so the main-thread runnable below can
                                // capture it.
                                final String appIdFinal = appId;

                                // In this path the fragment is created and callback.onSuccess is
                                // delivered inside the runnable passed to ExecutorUtils.runOnMain.
                                ExecutorUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The factory result is cast to ImmerseWebViewFragment, so
                                        // webviewFactory must return that type. The context is
                                        // attached and the fragment callback set before the caller
                                        // receives the instance.
                                        instance.container = factory.webviewFactory(model);//h5返回的是WebView
                                        ((ImmerseWebViewFragment) instance.container).attachContext(context);
                                        ((ImmerseWebViewFragment) instance.container).setFragmentCallback(instance);
                                        // The embed fragment id comes from the caller's original
                                        // bundle, not from the resolved link.
                                        if (FeatureSwitch4.isEnabled("ra_6555x_immerse_input_api_android")) {
                                            ((ImmerseWebViewFragment) instance.container).readEmbedFragId(bundle);
                                        }

                                        callback.onSuccess(instance);
                                        RuntimeLogger.reportLaunchSuccess(LWP.currentServerTime() - currentServerTime, LaunchType.WEBVIEW, true, appIdFinal);
                                    }
                                });

                            } else {
                                callback.onException("", "applink webview gray not open!");
                                RuntimeLogger.log(ImmerseCtnrInstance.class.getSimpleName(), "applink webview gray not open! url:", url);
                            }
                        }

                        @Override
                        public void onException(String code, String msg) {
                            RuntimeLogger.log(ImmerseCtnrInstance.class.getSimpleName(), "h5 homeUrl Exception ", code, msg);

                            // applink解析失败，通知业务
                            callback.onException(code, msg);
                            // An auth-page code from link resolution still reaches the caller but
                            // is not counted as a launch failure.
                            if (ClientFlags.isOpenAuthPageEnabled() && "immerse_open_auth_page".equals(code)) {
                                // 打开授权页的情况不上报
                            } else {
                                RuntimeLogger.reportLaunchFailure(LWP.currentServerTime() - currentServerTime, LaunchType.WEBVIEW, true, "", RuntimeLogger.CODE_APPLINK_ERROR, msg);
                            }
                        }
                    });
                } else {
                    //不是mini_applink，走webview流程
                    RuntimeLogger.log(ImmerseCtnrInstance.class.getSimpleName(), "not Applink : ", url);
                    // The direct URL path is synchronous, so onSuccess fires before createInstance
                    // returns. The fragment callback is set here only when the app-link web view
                    // flag is on; the app-link path always sets it.
                    model.setUrl(url);
                    instance.container = factory.webviewFactory(model);//h5返回的是WebView
                    ((ImmerseWebViewFragment) instance.container).attachContext(context);
                    if (ClientFlags.isAppLinkWebViewEnabled()) {
                        ((ImmerseWebViewFragment) instance.container).setFragmentCallback(instance);
                    }
                    if (FeatureSwitch4.isEnabled("ra_6555x_immerse_input_api_android")) {
                        ((ImmerseWebViewFragment) instance.container).readEmbedFragId(bundle);
                    }
                    callback.onSuccess(instance);
                    RuntimeLogger.reportLaunchSuccess(LWP.currentServerTime() - currentServerTime, LaunchType.WEBVIEW, false, "");
                }
                break;
            case FLUTTER:
                //预留flutter处理
                instance.container = factory.flutterFactory(context, url);
                callback.onSuccess(instance);
                RuntimeLogger.reportLaunchSuccess(LWP.currentServerTime() - currentServerTime, LaunchType.FLUTTER, false, null);
                break;
        }
    }

    /**
     * homeUrl为空时，取applink url中的fallbackUrl；
     * fallbackUrl为空时退回applink url本身，解析异常时返回空串
     */
    static String resolveHomeUrl(final String homeUrl, AppLinkInfo appLinkInfo) {

        // Holds the empty-string result used when there is no link model or parsing throws.
        String color = "";

        // A non-empty homeUrl is returned unchanged, so the link query is read only when it is
        // empty.
        if (!TextUtils.isEmpty(homeUrl)) {
            return homeUrl;
        }

        if (appLinkInfo == null) {
            return color;
        }

        try {

            final String startUrl = appLinkInfo.getUrl();
            final Uri uri = Uri.parse(startUrl);
            // getQueryParameter yields null when the link has no fallbackUrl parameter.
            final String fallbackUrl = uri.getQueryParameter("fallbackUrl");

            // Under this switch the fallbackUrl is returned as is, even when null or empty, so
            // createInstance's empty-homeUrl check under the same switch fails the launch. Without
            // it, a link with no fallbackUrl gives back the link URL itself.
            if (FeatureSwitch4.isEnabled("ra_6550x_applink_homeurl_empty_android")) {
                return fallbackUrl;
            }

            if (TextUtils.isEmpty(fallbackUrl)) {
                return startUrl;
            } else {
                return fallbackUrl;
            }

        } catch (Exception e) {
            // IGNORE
        }

        // Reached only when reading or parsing the link throws; the empty result then goes on as
        // the home URL.
        return color;
    }

    /**
     * Does nothing unless context is a FragmentActivity and container is a Fragment. An empty tag
     * becomes "home_page". commitAllowingStateLoss lets the add go through even after the activity
     * saved its state, though that add may be lost on restore.
     */
    @Override
    public void commmitView(Context context, int containerViewId, String tag) {//此处和view绑定

        RuntimeLogger.log(ImmerseCtnrInstance.class.getSimpleName(), "do commmitView : ", "containerViewId, ", containerViewId, "; mLaunchType : ", launchType.toString());

        if (context instanceof FragmentActivity && container instanceof Fragment) {
            FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            if (TextUtils.isEmpty(tag)) {
                tag = "home_page";
            }
            transaction.add(containerViewId, (Fragment) container, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Adds the container into the host fragment's child manager and puts it on the back stack
     * under the tag, so a back press can pop it. Any exception is swallowed and the view stays
     * unattached.
     */
    @Override
    public void commmitView4Fragment(Fragment fragment, int containerViewId, String tag) {

        RuntimeLogger.log(ImmerseCtnrInstance.class.getSimpleName(), "do commmitView4Fragment : ", "containerViewId, ", containerViewId, "; mLaunchType : ", launchType.toString());

        if (container instanceof Fragment) {
            try {
                FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
                if (TextUtils.isEmpty(tag)) {
                    tag = "home_page";
                }
                transaction.add(containerViewId, (Fragment) container, tag);
                transaction.addToBackStack(tag);
                transaction.commitAllowingStateLoss();
            } catch (Throwable throwable) {
                //ignore
            }

        }
    }

    @Override
    public void setImmerseCtnrUICallback(IImmerseNavUICallback callback) {
        // Each forwarding method checks the container with isContainerValid first, so calls made
        // before creation succeeds are dropped without notice.
        if (RuntimeLogger.isContainerValid(container)) {
            RuntimeLogger.log(ImmerseCtnrInstance.class.getSimpleName(), "do setImmerseCtnrUICallback");

            container.setImmerseCtnrUICallback(callback);
        }
    }

    @Override
    public void handleCtnrMaximize() {
        if (RuntimeLogger.isContainerValid(container)) {
            RuntimeLogger.log(ImmerseCtnrInstance.class.getSimpleName(), "do handleCtnrMaximize");

            container.handleCtnrMaximize();
        }
    }

    @Override
    public void handleCtnrMinimize() {
        if (RuntimeLogger.isContainerValid(container)) {
            RuntimeLogger.log(ImmerseCtnrInstance.class.getSimpleName(), "do handleCtnrMinimize");

            container.handleCtnrMinimize();
        }
    }

    @Override
    public void handleClose() {
        if (RuntimeLogger.isContainerValid(container)) {
            RuntimeLogger.log(ImmerseCtnrInstance.class.getSimpleName(), "do handleClose");

            container.handleClose();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results reach the container only while this switch is on.
        if (FeatureSwitch4.isEnabled("ra_6515x_input_camera_result_android")) {
            if (RuntimeLogger.isContainerValid(this.container)) {
                this.container.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean canScrollToTop() {
        // Uses a plain null check instead of isContainerValid; false means no container yet.
        return container != null ? container.canScrollToTop() : false;
    }

    @Override
    public void setTitle(String title) {
        if (RuntimeLogger.isContainerValid(this.container)) {
            this.container.setTitle(title);
        }
    }

    @Override
    public WebView getImmerseWebView() {
        // Null when the container is missing or fails the validity check.
        if (RuntimeLogger.isContainerValid(this.container)) {
            return this.container.getImmerseWebView();
        }
        return null;
    }

    @Override
    public void updateActionBarByUrl(String url) {
        // no-op
    }

    @Override
    public Component.DelegateModel provideDelegateModel(Class<? extends Component.DelegateModel> modelClass) {
        // Only NavigationModel is served, and only from a web view fragment that has a nav bar
        // view; every other request gets null.
        if (NavigationModel.class.equals(modelClass)) {
            if (container instanceof ImmerseWebViewFragment) {
                IImmerseNavBarView immerseNavBarView = ((ImmerseWebViewFragment) container).getImmerseBarView();
                if (immerseNavBarView != null) {
                    return immerseNavBarView.getDelegateModel();
                }
            }
        }
        return null;
    }

    /**
     * No-op; page status changes are not passed on to the container.
     */
    @Override
    public void onPageStatusChanged(String tabId, String bizType, int status, JSONObject data) {

    }

    @Override
    public void onTabPageStatusChanged(String pageId, String bizType, int status, JSONObject data) {

    }

    /**
     * No nav id is tracked here, so this always returns null.
     */
    @Override
    public String getCurrentNavId() {
        return null;
    }

    /**
     * The message queue methods below neither store nor deliver anything; fetchMessage returns
     * null, not an empty list.
     */
    @Override
    public void triggerMessage() {

    }

    @Override
    public void postMessage(List<String> tabIds, NavMessageQueue.Message message) {

    }

    @Override
    public void consumeMessage(long revision) {

    }

    @Override
    public List<NavMessageQueue.Message> fetchMessage(String tabId) {
        return null;
    }

    @Override
    public void onWebViewInit(RimetWebView wv) {

    }

    /**
     * Returns null even though the web view fragment got a context through attachContext.
     */
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public Bundle getExtras() {
        // No extras are kept; the launch bundle is not retained after createInstance.
        return null;
    }

    @Override
    public INuvaContext getNuvaContext() {
        // This instance serves as its own INuvaContext.
        return this;
    }

    @Override
    public int getCtnrNavBarBackgroundColor() {
        // White when no container exists yet; otherwise the container's own color, with no
        // validity check.
        if (this.container != null) {
            return this.container.getCtnrNavBarBackgroundColor();
        }
        return Color.WHITE;
    }

    /**
     * No-op; menu visibility is not forwarded to the container.
     */
    @Override
    public void setMenuShow(boolean isShow) {

    }
}
