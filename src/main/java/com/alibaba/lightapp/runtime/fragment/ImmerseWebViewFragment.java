/*
 * Hosts a web view inside an immersive panel whose nav bar can maximize, minimize, switch to
 * full-screen or original layout, or close it, and lets page-side code drive that nav bar. preload
 * builds the nav bar, the web view callbacks, the file, photo, screenshot and keyboard helpers,
 * and the container controller. onCreateView then stacks the nav bar above the web view container
 * in a transparent RelativeLayout, and calls preload itself when the container is missing or had
 * to be released. Most of onCreate, onResume, onPause and onDestroy sits behind feature switches:
 * app-info lookup and nav bar color and button options read from URL query parameters, then
 * teardown that skips destroying the web view for keep-alive fragments.
 */
package com.alibaba.lightapp.runtime.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.widgets.views.input.KeyboardLayoutListener;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.activity.delegate.PhotoDelegate;
import com.alibaba.lightapp.runtime.ariver.manager.RimetWebTaskManager;
import com.alibaba.lightapp.runtime.immerse.IImmerseContainer;
import com.alibaba.lightapp.runtime.immerse.IImmerseNavBar;
import com.alibaba.lightapp.runtime.immerse.IImmerseNavBarView;
import com.alibaba.lightapp.runtime.immerse.IImmerseNavUICallback;
import com.alibaba.lightapp.runtime.immerse.IWebviewInnerScrollHelper;
import com.alibaba.lightapp.runtime.immerse.ImmerseWebViewNavBar;
import com.alibaba.lightapp.runtime.model.WebViewModel;
import com.alibaba.lightapp.runtime.monitor.RuntimePerformanceMagician;
import com.alibaba.lightapp.runtime.plugin.device.Screen;
import com.alibaba.lightapp.runtime.util.ScreenShotDetector;
import com.alibaba.lightapp.runtime.webview.RimetWebView;
import com.uc.webview.export.WebView;

import dingtalk.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.KeyboardLayoutRegistry;
import unnamed.StringUtils;
import unnamed.WebViewLifecycleTracker;
import unnamed.FileChooserDelegate;
import unnamed.FragmentEventDelegate;
import unnamed.AppInfoManager;
import unnamed.AppInfoLoader;
import unnamed.FeatureSwitch;
import unnamed.RuntimeLogger;
import unnamed.SafeTunnelManager;
import unnamed.VideoFullScreenState;
import unnamed.ClientFlags;

public class ImmerseWebViewFragment extends RuntimeWebViewFragmentV4
        implements IImmerseContainer, RimetWebView.IRimetWebViewCallback {

    /**
     * Extra pixels added on top of the overlap when the page scrolls to clear the soft keyboard.
     */
    private static final int SCROLL_BASE_OFFSET = 40;

    private IImmerseNavBar navBar;
    /**
     * Assumed keyboard height in pixels until onKeyboardHeightChange reports the real one.
     */
    private int keyboardHeight = 300;
    /**
     * Distance the web view was scrolled up when the keyboard showed; onKeyboardHide scrolls back
     * by the same amount, and 0 means no scroll was done.
     */
    private int keyboardScrollOffset = 0;
    /**
     * Cached result of isKeyboardScrollEnabled: 0 not yet computed, 1 enabled, -1 disabled.
     */
    private int keyboardScrollState = 0;
    private FileChooserDelegate fileChooserDelegate;
    private PhotoDelegate photoDelegate;
    private WebViewModel webViewModel;
    private FragmentEventDelegate fragmentEventDelegate;
    private KeyboardLayoutListener keyboardLayoutListener;
    private WebView webView;
    /**
     * Set only in newInstance, and only when the immerse-to-common switch is on; otherwise it
     * stays null and onCreate sees an empty URL.
     */
    private String url;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Set by preload, or by onCreateView under the new panel style; onCreate registers the
     * broadcast receiver only if it is already non-null.
     */
    private Context context;

    private int embedFragId; // 由readEmbedFragId读取
    /**
     * When true and both keep-alive checks in onDestroy pass, the fragment goes to the task
     * manager and its web view is not destroyed.
     */
    public boolean keepAlive = false;
    private RelativeLayout contentLayout;

    /**
     * The model goes into the arguments under "webview_model_key" and is also kept in the field,
     * so preload and isKeyboardScrollEnabled can read it before any argument parsing.
     */
    public static ImmerseWebViewFragment newInstance(WebViewModel webViewModel) {
        ImmerseWebViewFragment fragment = new ImmerseWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("webview_model_key", webViewModel);
        fragment.setArguments(bundle);
        fragment.webViewModel = webViewModel;

        if (FeatureSwitch.isEnabled("ra_6535x_immerse_to_common_android")
                && webViewModel != null) {
            fragment.url = webViewModel.getUrl();
        }
        return fragment;
    }

    @Override
    public final void preload(Context context) {

        // The parent preload runs first; the calls below read webViewContainer and
        // getCurrentWebView, which this code uses as if the parent set them up.
        super.preload(context);
        this.context = context;
        // The nav bar exists from here on; setTitle, the container controller and onCreateView all
        // skip their nav bar work while it is null.
        navBar = new ImmerseWebViewNavBar(this.context, this);
        // Seeds the nav bar title from the "title" query parameter of the model URL.
        setTitle(getTitleFromUrl());
        WebView webTemp = getImmerseWebView();
        // Only a RimetWebView gets the file chooser, context menu and photo delegates; both
        // delegates cast context to Activity, so a non-Activity context would throw
        // ClassCastException here.
        if(webTemp instanceof RimetWebView){
            ((RimetWebView) webTemp).setRimetWebViewCallback(this);
            fileChooserDelegate = new FileChooserDelegate((Activity) this.context);
            fileChooserDelegate.init();
            registerForContextMenu(webTemp);
            photoDelegate = new PhotoDelegate((Activity) this.context);
            photoDelegate.init();
        }
        screenShotDetector = new ScreenShotDetector(this.context);
        screenShotDetector.start();
        // The listener is assigned after start(), so a detection that arrives in between has no
        // listener to reach.
        screenShotDetector.listener = new ScreenShotDetector.IScreenShotDetectorListener() {
            @Override
            public void onDetected(String realFilePath) {
                if(screenShotListeners.size() <= 0 || TextUtils.isEmpty(realFilePath)) return;
                // Dispatch iterates over a copy, so a listener that adds or removes entries in
                // screenShotListeners during onDetected does not break the loop.
                List<ScreenShotDetector.IScreenShotDetectorListener> listeners = new ArrayList<>(screenShotListeners.size());
                listeners.addAll(screenShotListeners);
                if(listeners.size() <= 0) return;
                for(ScreenShotDetector.IScreenShotDetectorListener listener : listeners){
                    if(listener != null){
                        listener.onDetected(realFilePath);
                    }
                }
                listeners.clear();
            }
        };
        // Like the delegates above, this casts context to Activity without checking.
        fragmentEventDelegate = new FragmentEventDelegate( (Activity) this.context,this);
        fragmentEventDelegate.init();
        if (isKeyboardScrollEnabled()) {
            RuntimeLogger.info(TAG, "ImmerseWebViewFragment ", " preLoad: enableKeyBoardScroll");
            if (context instanceof Activity) {
                // Unregisters any listener from an earlier preload (onCreateView can call preload
                // again), so only the newest one gets keyboard events.
                if (keyboardLayoutListener != null) {
                    KeyboardLayoutRegistry.unregister((Activity) context, keyboardLayoutListener);
                }
                keyboardLayoutListener = new KeyboardLayoutListener((Activity) context, new KeyboardLayoutListener.Callback() {
                    @Override
                    public void onKeyboardShow() {
                        // Scrolls only when the last touch point lies within keyboardHeight of the
                        // web view bottom. Example: height 1900, last down Y 1700, keyboardHeight
                        // 300 gives distance2Bottom 200, so the offset is 300 - 200 + 40 = 140
                        // pixels up.
                        if (!(getCurrentWebView()  == null)) {
                            int y = webViewContainer.getLastDownY();
                            int distance2Bottom = getCurrentWebView().getHeight() - y;
                            if (distance2Bottom < keyboardHeight) {
                                RuntimeLogger.info(TAG, "ImmerseWebViewFragment ", "distance2Bottom: ", distance2Bottom, ", mKeyBoardHeight", keyboardHeight);
                                keyboardScrollOffset = keyboardHeight - distance2Bottom + SCROLL_BASE_OFFSET;
                                // The scroll is posted to the main thread because it changes the
                                // view, and the callback may arrive on another thread.
                                H5Utils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        getCurrentWebView().scrollBy(0, keyboardScrollOffset);
                                    }
                                });
                            } else {
                                // A touch far enough from the bottom clears the offset, so the
                                // next hide does not scroll back.
                                keyboardScrollOffset = 0;
                            }
                        }
                    }

                    @Override
                    public void onKeyboardHide() {
                        if (!(getCurrentWebView()  == null)) {
                            // Undoes exactly the offset applied on show; the web view is looked up
                            // again here and may differ from the one that scrolled.
                            if (keyboardScrollOffset != 0) {
                                H5Utils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        getCurrentWebView().scrollBy(0, -keyboardScrollOffset);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onKeyboardHeightChange(int height) {
                        keyboardHeight = height;
                    }
                });
                // Unregister before register ensures the registry holds this listener only once.
                KeyboardLayoutRegistry.unregister((Activity) context, keyboardLayoutListener);
                KeyboardLayoutRegistry.register((Activity) context, keyboardLayoutListener);
            }
        }

        if (FeatureSwitch.isEnabled("ra_650x_immerse_close_android")) {
            // The controller lets page-side code on a RimetWebView drive the panel; each call is a
            // no-op while navBar is null.
            webView = webViewContainer.getWebView();
            if (webView instanceof RimetWebView) {
                ((RimetWebView) webView).setImmerseCtnrController(new IImmerseCtnrController() {

                    // Each maximize or minimize call updates both the nav bar action state and its
                    // UI.
                    @Override
                    public void ctnrMaximize() {
                        if (navBar != null) {
                            navBar.handleActionMaximize();
                            navBar.handleUIMaximize();
                        }
                    }

                    @Override
                    public void ctnrMinimize() {
                        if (navBar != null) {
                            navBar.handleActionMinimize();
                            navBar.handleUIMinimize();
                        }
                    }

                    @Override
                    public void ctnrClose() {
                        if (navBar != null) {
                            navBar.handleClose();
                        }
                    }

                    @Override
                    public void setCtnrTitle(String title) {
                        if (navBar != null) {
                            navBar.setTitle(title);
                        }
                    }

                    @Override
                    public void setCtnrFullScreenType() {
                        if (navBar != null) {
                            navBar.handleActionMaximize();
                            navBar.handleUIFullScreenType();
                        }
                    }

                    @Override
                    public void setCtnrOriginalType() {
                        if (navBar != null) {
                            navBar.handleActionMinimize();
                            navBar.handleUIOriginalType();
                        }
                    }

                    @Override
                    public void setActionBarVisibility(boolean visible) {
                        if (navBar != null) {
                            navBar.setActionBarVisibility(visible);
                        }
                    }

                    // Returns the id last stored by readEmbedFragId, 0 if none was stored.
                    @Override
                    public int getEmbedFragId() {
                        return embedFragId;
                    }
                });
                RuntimeLogger.info(TAG, "ImmerseWebViewFragment ", "setImmerseCtnrController.");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // isAutoScreen marks a rotation the panel should survive: one started through the Screen
        // plugin with the rotate switch on, or one while video is in full-screen UI with the video
        // switch on.
        boolean isAutoScreen = FeatureSwitch.isEnabled("ra_6535x_immerse_rotate_android") && Screen.sHandleRotateInvoke;
        if (FeatureSwitch.isEnabled("ra_6556x_immerse_video_fs_android")
                && VideoFullScreenState.isInFullScreenUI) {
            isAutoScreen |= VideoFullScreenState.isInFullScreenUI;
        }
        // A rotation into landscape or portrait closes the panel unless isAutoScreen is set; the
        // close is posted to the main thread.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (FeatureSwitch.isEnabled("ra_6530x_rotate_close_panel_android") && !isAutoScreen) {
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        handleClose();
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FeatureSwitch.isEnabled("ra_6535x_immerse_to_common_android")) {
            WebViewLifecycleTracker.onFragmentCreate();
            // Long.MAX_VALUE marks "no id found"; it stays when the URL is empty, the parameter is
            // missing or the value is not a number.
            long appid = Long.MAX_VALUE;
            long agentId = Long.MAX_VALUE;
            RuntimePerformanceMagician.getInstance().setRuntimeOnCreateTime(url, System.currentTimeMillis());
            if (!TextUtils.isEmpty(url)) {
                // getQueryParameter throws UnsupportedOperationException for opaque URIs, so that
                // case is caught and both ids keep the marker.
                Uri uri = Uri.parse(url);
                String appIdStr = null;
                String agentIdStr = null;
                try { // 异常Handle
                    appIdStr = uri.getQueryParameter("dd_appid");
                    agentIdStr = uri.getQueryParameter("dd_agentid");
                } catch (UnsupportedOperationException unsupportedOperationException) {
                    unsupportedOperationException.printStackTrace();
                }
                // Example: "?dd_appid=123&dd_agentid=abc" gives appid 123 and agentId
                // Long.MAX_VALUE, since "abc" fails Long.valueOf.
                if (!TextUtils.isEmpty(appIdStr)) {
                    try {
                        appid = Long.valueOf(appIdStr);
                    } catch (NumberFormatException exception) {
                        appid = Long.MAX_VALUE;
                    }
                }
                if (!TextUtils.isEmpty(agentIdStr)) {
                    try {
                        agentId = Long.valueOf(agentIdStr);
                    } catch (NumberFormatException exception) {
                        agentId = Long.MAX_VALUE;
                    }
                }
            }
            // App info is set up whenever the URL is non-empty; an empty URL still gets it when
            // the npe switch is off.
            if (!TextUtils.isEmpty(url) || !FeatureSwitch.isEnabled("ra_6535x_immerse_npe_1_android")) {
                SafeTunnelManager.getInstance().setSafeTunnelAppInfoByAppId(url, String.valueOf(appid));
                AppInfoManager.getInstance().initAppInfo(url, appid, agentId, false);
            }
            // A remote app-info load starts only when at least one id was parsed; the result goes
            // to AppInfoManager from the callback.
            if (Long.MAX_VALUE != appid || Long.MAX_VALUE != agentId) {
                AppInfoLoader.loadAppInfo(url, new AppInfoLoadDelegate.IAppInfoLoadCallback() {
                    @Override
                    public void onAppInfoLoaded(AppInfoLoadedEntity appInfoLoadedEntity) {
                        AppInfoManager.getInstance().onAppInfoLoaded(appInfoLoadedEntity);
                    }
                });
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("auto_check_in");
            // context is null unless preload ran before onCreate, and then the auto check-in
            // receiver is never registered.
            if (context != null) {
                localBroadcastManager = LocalBroadcastManager.getInstance(context);
                localBroadcastManager.registerReceiver(autoCheckInReceiver, filter);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (ClientFlags.isNewPanelStyleEnabled()) {
            resumeWebView();
        }

        // Nav bar color and button options come from the container's current URL and run on every
        // resume, so they follow the page after navigation.
        if (ClientFlags.isImmerseNavConfigEnabled()
                && navBar instanceof ImmerseWebViewNavBar
                && webViewContainer != null) {
            ImmerseWebViewNavBar immerseWebViewNavBar = (ImmerseWebViewNavBar) navBar;
            //navbar背景色
            String navBarColorStr = "";
            String url = webViewContainer.getUrl();
            if (!TextUtils.isEmpty(url)) {
                try {
                    // The contains check avoids parsing URLs without the parameter. Opaque URIs
                    // are skipped because getQueryParameter throws on them; any other failure
                    // leaves the color empty.
                    if (url.contains("dd_nav_bgcolor")) {
                        Uri uri = Uri.parse(url);
                        if (!uri.isOpaque()) {
                            navBarColorStr = StringUtils.concat(new String[]{"#", uri.getQueryParameter("dd_nav_bgcolor")});
                        }
                    }
                } catch (Throwable throwable) {
                    // do nothing.
                }
                // Drops one trailing slash picked up from the end of the URL. Example:
                // "dd_nav_bgcolor=ff0000/" gives "#ff0000/", then "#ff0000".
                if (!TextUtils.isEmpty(navBarColorStr) && navBarColorStr.endsWith("/")) {
                    navBarColorStr = navBarColorStr.substring(0, navBarColorStr.length() - 1);
                }
                // Called even when no color was found, with the empty string.
                immerseWebViewNavBar.navBarView.updateViewColor(navBarColorStr);
            }
            //处理按钮禁用需求
            if (FeatureSwitch.isEnabled("ra_6530x_immerse_config_android")
                    && !TextUtils.isEmpty(url)) {
                Bundle bundle = new Bundle();
                // Plain substring checks on the raw URL: only the exact spellings "dd_share=false"
                // and "dd_amplify=false" disable the buttons.
                bundle.putBoolean("noShareKey", url.contains("dd_share=false"));
                bundle.putBoolean("noAmplifyKey", url.contains("dd_amplify=false"));
                immerseWebViewNavBar.navBarView.updateButtonDisable(bundle);
            }
        }
    }

    /**
     * Returns the "title" query value, or null when the parameter is absent. Returns "" when there
     * is no model, or when parsing throws, for example on a null or opaque URL.
     */
    private String getTitleFromUrl() {
        if (webViewModel != null) {
            String url = webViewModel.getUrl();
            try {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    return uri.getQueryParameter("title");
                }
            } catch (Throwable throwable) {
                return "";
            }
        }
        return "";
    }

    @Override
    public void setImmerseCtnrUICallback(IImmerseNavUICallback uiCallback) {
        if (navBar != null) {
            navBar.setUICallback(uiCallback);
        }
    }

    /**
     * Under the new panel style, maximize means the full-screen UI type; otherwise it means the
     * maximize UI. The same choice applies to minimize below.
     */
    @Override
    public void handleCtnrMaximize() {
        if (ClientFlags.isNewPanelStyleEnabled()) {
            if (navBar != null) {
                navBar.handleUIFullScreenType();
            }
        } else {
            if (navBar != null) {
                navBar.handleUIMaximize();
            }
        }
    }

    @Override
    public void handleCtnrMinimize() {
        if (ClientFlags.isNewPanelStyleEnabled()) {
            if (navBar != null) {
                navBar.handleUIOriginalType();
            }
        } else {
            if (navBar != null) {
                navBar.handleUIMinimize();
            }
        }
    }

    @Override
    public void handleClose() {
        RuntimeLogger.info(TAG, "ImmerseWebViewFragment handleClose");
        if (navBar != null) {
            navBar.handleClose();
        }
    }

    @Override
    public void setTitle(String title) {
        if (navBar != null) {
            RuntimeLogger.info(TAG, "setTitle : ", title);
            navBar.setTitle(title);
        }
    }

    @Override
    public void showNavBar() {
    }

    @Override
    public void showCloseButton() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results go to the file chooser delegate and to the common handler, each under its own
        // switch; with both switches off the result is dropped.
        if (FeatureSwitch.isEnabled("ra_6515x_input_camera_result_android") && fileChooserDelegate != null) {
            fileChooserDelegate.onActivityResult(requestCode, resultCode, data);
        }
        if (FeatureSwitch.isEnabled("ra_6535x_immerse_to_common_android")) {
            handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public WebView getImmerseWebView() {
        return getCurrentWebView();
    }

    @Override
    public int getCtnrNavBarBackgroundColor() {
        // With no nav bar this returns -1, which as an ARGB int is opaque white.
        return navBar != null ? navBar.getCtnrNavBarBackgroundColor() : -1;
    }

    /**
     * True when the content is scrolled away from the top. A web view that tracks its own inner
     * scroll answers through IWebviewInnerScrollHelper; otherwise canScrollVertically(-1) on the
     * core view is asked; with neither this returns false.
     */
    @Override
    public boolean canScrollToTop() {
        WebView webView = getImmerseWebView();
        if (webView instanceof IWebviewInnerScrollHelper) {
            return !((IWebviewInnerScrollHelper) webView).isCurrentScrollTopInner();
        } else if (webView != null && webView.getCoreView() != null) {
            return webView.getCoreView().canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public final boolean isReady() {
        return super.isReady();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the root layout on every call; the nav bar, when present, is added first and
        // pinned to the top.
        contentLayout = new RelativeLayout(getActivity());
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.setBackgroundColor(Color.TRANSPARENT); // 强制使contentLayout背景色透明
        if (navBar != null && navBar.getContentView() != null) {
             RelativeLayout.LayoutParams navLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
             navLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
             View navBarView = navBar.getContentView();
             // Under the new panel style the nav bar gets the bottom-sheet background, which needs
             // API 16 or later.
             if(ClientFlags.isNewPanelStyleEnabled()) {
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                     com.alibaba.wireless.security.aopsdk.replace.android.view.View.setBackground(navBarView,
                             ContextCompat.getDrawable(getContext(), R.drawable.bg_bottom_sheet_dialog));
                 }
             }
             contentLayout.addView(navBarView, 0, navLayoutParams);
        }
        // Under the new panel style, a missing context is taken from the hosting activity so the
        // preload calls below have one.
        if(ClientFlags.isNewPanelStyleEnabled() && null == context){
            context = getActivity();
        }
        //画罢navbar之后，加入 content view
        if (webViewContainer != null) {
            // The container may still sit in a layout from an earlier view, so it is detached
            // first. If it still has a parent afterwards, it is released and preload rebuilds it.
            ViewGroup parent = (ViewGroup)webViewContainer.getParent();
            if (parent != null) {
                parent.removeView(webViewContainer);
                //如果父组件没被置空，手动释放
                if (webViewContainer.getParent() != null) {
                    webViewContainer.release();
                    preload(context);
                }
            }
        } else {
            // No container yet, so preload creates the web view setup here.
            preload(context);
        }
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(navBar != null && navBar.getContentView() != null) {
            // The container sits below the nav bar view's id. Being inserted at index 0, it is
            // drawn first and the nav bar draws on top of it.
            contentLayoutParams.addRule(RelativeLayout.BELOW, navBar.getContentView().getId());
        }
        contentLayout.addView(webViewContainer, 0, contentLayoutParams);
        return contentLayout;
    }

    private static final String TAG = "ImmerseWebViewFragment";

    private ScreenShotDetector screenShotDetector = null;
    /**
     * Public listener list that screenshot detections are sent to; it starts with room for three
     * entries.
     */
    public final List<ScreenShotDetector.IScreenShotDetectorListener> screenShotListeners = new ArrayList<>(3);

    /**
     * Returns the nav bar's view interface, or null before preload has created the nav bar.
     */
    public final IImmerseNavBarView getImmerseBarView() {
        if (navBar != null) {
            return navBar.getImmerseBarView();
        }
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (FeatureSwitch.isEnabled("ra_6535x_immerse_to_common_android")) {
            pauseWebView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != localBroadcastManager) {
            localBroadcastManager.unregisterReceiver(autoCheckInReceiver);
        }
        // For a keep-alive fragment, the action bar is hidden and the fragment goes to the task
        // manager under its keep-alive key. The check repeats at the end so destroyWebView is
        // skipped in that case.
        if (ClientFlags.isKeepAliveEnabled()
                && FeatureSwitch.isGaEnabled("ga_6335x_web_keep_alive_2_android")
                && keepAlive){
            navBar.setActionBarVisibility(false);
            RimetWebTaskManager.INSTANCE
                    .handleDestroyKeepAliveWebFragmentV4(getKeepAliveKey(), this);
        }
        // Clears the state that onCreate set under the same switch: lifecycle count, create time
        // for this URL, tunnel cache and current app info.
        if (FeatureSwitch.isEnabled("ra_6535x_immerse_to_common_android")) {
            WebViewLifecycleTracker.onFragmentDestroy();
            RuntimePerformanceMagician.getInstance().clearRuntimeOnCreateTime(url);
            SafeTunnelManager.getInstance().destroyCache();
            AppInfoManager.getInstance().currentAppInfo = null;
        }
        if (fileChooserDelegate != null) {
            fileChooserDelegate.destroy();
        }
        if (photoDelegate != null) {
            photoDelegate.destroy();
        }
        if (fragmentEventDelegate != null) {
            fragmentEventDelegate.destroy();
        }
        // The detector is stopped and dropped, so a later detection cannot reach this fragment.
        if (null != screenShotDetector) {
            screenShotDetector.stop();
            screenShotDetector = null;
        }
        // Unregisters only if isKeyboardScrollEnabled still returns true; its cached state usually
        // keeps that the same as in preload.
        if (context instanceof Activity && isKeyboardScrollEnabled()) {
            KeyboardLayoutRegistry.unregister((Activity) context, keyboardLayoutListener);
        }
        if (!(ClientFlags.isKeepAliveEnabled()
                && FeatureSwitch.isGaEnabled("ga_6335x_web_keep_alive_2_android")
                && keepAlive)) {
            destroyWebView();
        }
    }

    /**
     * Turns the local "auto_check_in" broadcast into an "autoCheckIn" page event with an empty
     * JSON payload. It is ignored while the switch is off or the activity is finishing.
     */
    private BroadcastReceiver autoCheckInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!FeatureSwitch.isEnabled("ra_6535x_immerse_to_common_android")) {
                return;
            }
            if (getActivity() != null && getActivity().isFinishing()){
                return;
            }
            if ("auto_check_in".equals(intent.getAction())) {
                dispatchEvent("autoCheckIn", new JSONObject());
            }
        }
    };

    /**
     * The four file chooser callbacks below forward to the delegate, which exists only when
     * preload found a RimetWebView; otherwise they do nothing.
     */
    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> callback) {
        if(fileChooserDelegate != null){
            fileChooserDelegate.onShowFileChooser(callback);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback) {
        if(fileChooserDelegate != null){
            fileChooserDelegate.openFileChooser(callback);
        }
    }

    @Override
    public void showChooseFileDialog(boolean showImageChoose, boolean showFileChoose) {
        if(fileChooserDelegate != null){
            fileChooserDelegate.showChooseFileDialog(showImageChoose, showFileChoose);
        }
    }

    @Override
    public void openCamera() {
        if(fileChooserDelegate != null){
            fileChooserDelegate.openCamera();
        }
    }

    /**
     * 键盘弹起滚动
     */
    private boolean isKeyboardScrollEnabled() {
        // The forbidden switch wins over everything else. Under the config switch, scrolling
        // defaults to on unless mobileHeight is "semi"; under the GA switch it defaults to off
        // unless panelHeight is "percent80" or "percent90". A null model or parse error keeps the
        // default.
        if (FeatureSwitch.isEnabled("ra_6540x_immerse_keyboard_forbidden_android")) {
            return false;
        }
        if (FeatureSwitch.isEnabled("ra_6530x_immerse_config_android")) {
            if (keyboardScrollState == 0) {
                boolean result =  true;
                try {
                    Uri uri = Uri.parse(webViewModel.getUrl());
                    String mobileHeight = uri.getQueryParameter("mobileHeight");
                    result = !"semi".equals(mobileHeight);
                } catch (Throwable t) {
                    // ignore
                }
                // The answer is cached in keyboardScrollState, so later calls, including the one
                // in onDestroy, ignore URL changes.
                keyboardScrollState = result ? 1 : -1;
                return result;
            } else {
                return keyboardScrollState == 1;
            }
        } else if (FeatureSwitch.isGaEnabled("ga_6335x_immerse_keyboard_scroll_android")) {
            if (keyboardScrollState == 0) {
                boolean result = false;
                try {
                    Uri uri = Uri.parse(webViewModel.getUrl());
                    String panelHeight = uri.getQueryParameter("panelHeight");
                    result = "percent80".equals(panelHeight) || "percent90".equals(panelHeight);
                } catch (Throwable t) {
                    // ignore
                }
                keyboardScrollState = result ? 1 : -1;
                return result;
            } else if (keyboardScrollState == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (photoDelegate != null) {
            try {
                // Failures in the photo delegate menu are swallowed so the context menu still
                // opens.
                photoDelegate.onCreateContextMenu(menu, v);
            } catch (Throwable throwable) {
                // ignore
            }
        }
    }

    /**
     * Stores "EmbedFragmentContainerId", or 0 when it is absent; null arguments keep the previous
     * value.
     */
    public final void readEmbedFragId(Bundle arguments) {
        if (null != arguments) {
            embedFragId = arguments.getInt("EmbedFragmentContainerId", 0);
        }
    }

    /**
     * Commands that page-side code in a RimetWebView sends to this panel. preload implements it by
     * forwarding each call to the nav bar and reporting the embed fragment id.
     */
    public interface IImmerseCtnrController {

        /**
         * 最大化Container
         */
        @Deprecated
        void ctnrMaximize();

        /**
         * 缩小Container
         */
        @Deprecated
        void ctnrMinimize();

        void ctnrClose();

        void setCtnrTitle(String title);

        void setCtnrFullScreenType();

        void setCtnrOriginalType();

        void setActionBarVisibility(boolean able);

        int getEmbedFragId();

    }

}
