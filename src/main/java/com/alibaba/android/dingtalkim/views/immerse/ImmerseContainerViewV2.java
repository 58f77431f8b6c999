package com.alibaba.android.dingtalkim.views.immerse;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.widgets.bottomsheet.BottomSheetChangeInterface;
import com.alibaba.android.dingtalkbase.widgets.bottomsheet.BottomSheetInterface;
import com.alibaba.android.dingtalkim.chat.BaseLifecycleObserverWrapper;
import com.alibaba.android.dingtalkui.activity.BaseUIActivity;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.lightapp.runtime.immerse.IImmerseCtnrDelegate;
import com.alibaba.lightapp.runtime.immerse.IWebviewInnerScrollHelper;
import com.uc.webview.export.WebView;

import unnamed.ActivityUtils;
import unnamed.BottomSheetHelper;
import unnamed.MainThreadHandler;
import unnamed.ImLogger;
import unnamed.ImSwitchUtils;
import unnamed.LightAppSwitchUtils;
import unnamed.R;
import unnamed.ToastHelper;
import unnamed.UriUtils;

/**
 * Hosts an immersive page in a bottom sheet over the activity. The delegate arrives
 * asynchronously, and the sheet is shown only once the delegate has committed its view, or when
 * the delegate fetch fails.
 */
public class ImmerseContainerViewV2 extends BaseLifecycleObserverWrapper implements IImmerseContainer {
    /**
     * Used both as the id of the sheet's layout and as "EmbedFragmentContainerId", so the delegate
     * commits its view into that layout.
     */
    int containerId = R.id.immerse_container_id;

    Activity activity;

    private RoundedFrameLayout roundedLayout;
    boolean scrollDisabled = false;
    int sheetHeight;
    private View contentView;
    BottomSheetInterface bottomSheet;
    IImmerseCtnrDelegate delegate;

    private BroadcastReceiver receiver;

    @Override
    public void show(final FragmentActivity activity, Uri uri) {
        final Lifecycle lifecycle = activity.getLifecycle();
        // Observing the lifecycle lets onDestroy unregister the receiver and clear the activity.
        lifecycle.addObserver(this);

        this.activity = activity;
        if (this.activity instanceof BottomSheetChangeInterface) {
            // This may be null; setContentScale tolerates that and then does nothing.
            contentView = this.activity.findViewById(((BottomSheetChangeInterface)this.activity).getContentId());
        } else {
            contentView = this.activity.findViewById(R.id.ui_common_base_ui_activity_content);
        }
        roundedLayout = new RoundedFrameLayout(this.activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        roundedLayout.setId(containerId);
        bottomSheet = new BottomSheetHelper.Builder(this.activity)
                .setContentView(roundedLayout, params)
                .setStateListener(new ImmerseContainerViewV2$3(this))
                .setSlideListener(new ImmerseContainerViewV2$2(this))
                .setContentScrollChecker(new ImmerseContainerViewV2$1(this))
                .build();

        setTopCornersRounded(true);

        // A non-empty panelHeight wins; otherwise mobileHeight decides.
        final String panelHeight = UriUtils.getQueryParameter(uri, "panelHeight");
        String heightMode = TextUtils.isEmpty(panelHeight) ? UriUtils.getQueryParameter(uri, "mobileHeight") : panelHeight;

        float mHeightRatio;
        // Only "percent50" or "semi" give a half-height sheet. Any other value, including none,
        // gives 0.83 of the available height.
        if (TextUtils.equals(heightMode, "percent50") || TextUtils.equals(heightMode, "semi")) {
            mHeightRatio = 0.5f;
        } else {
            mHeightRatio = 0.83f;
        }

        bottomSheet.setHeight(mHeightRatio, false);
        // Read back after setHeight so it holds the sheet's actual height.
        sheetHeight = bottomSheet.getHeight();

        if (uri == null) {
            ImLogger.logInfo("ImmerseContainerView","get uri is null!");
        } else {
            Bundle extras = new Bundle();
            String urlStr = uri.toString();
            extras.putString("url", urlStr);
            extras.putInt("EmbedFragmentContainerId", containerId);

            boolean mini = false;
            if (!TextUtils.isEmpty(urlStr) && urlStr.startsWith("https://applink.example/action/open_mini_app")) {
                mini = true;
            }

            // Corner clipping needs both a URL with the mini-app prefix and the switch turned on.
            roundedLayout.setCornerEnable(mini && ImSwitchUtils.isImmerseContainerCornerEnabled());

            String androidScroll = UriUtils.getQueryParameter(uri, "android_scroll");
            // Only the exact value "false" disables scrolling. This makes canContentScrollUp
            // always return true.
            if (TextUtils.equals("false", androidScroll)) {
                scrollDisabled = true;
            }

            // The result comes back through ImmerseContainerViewV2$4. Showing the sheet happens
            // there, not here.
            LightAppRuntimeReverseInterface.getInterfaceImpl()
                    .getImmerseCtnrDelegate(this.activity, extras, new ImmerseContainerViewV2$4(this));

        }
        // Registered at most once per instance, even if show runs again.
        if (receiver == null) {
            receiver = new ImmerseContainerViewV2$7(this);
            IntentFilter filter = new IntentFilter("action_on_activity_result");
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
        }
    }

    /**
     * Closes the sheet only while the activity is still alive.
     */
    final void dismissIfDestroyed() {
        if (ActivityUtils.isActivityAlive(activity)) {
            close();
        }
    }

    private void setContentScale(float scale) {
        if (contentView != null) {
            contentView.setScaleX(scale);
            contentView.setScaleY(scale);
        }
    }

    /**
     * Top corners get 12 and bottom corners stay 0. Passing false removes the rounding.
     */
    private void setTopCornersRounded(boolean topRounded) {
        float radius = topRounded ? 12 : 0;
        roundedLayout.setRadiusTop(radius);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (receiver != null) {
            // Must run before activity is cleared, because the manager is looked up from it.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            receiver = null;
        }
        activity = null;
    }

    @Override
    public void close() {
        setContentScale(1);
        bottomSheet.dismiss();
        delegate = null;
    }

    // Entry points for the listener and callback classes of this container.
    static void updateContentScale(ImmerseContainerViewV2 view, float scale) {
        view.setContentScale(scale);
    }

    static void updateTopCorners(ImmerseContainerViewV2 view, boolean topRounded) {
        view.setTopCornersRounded(topRounded);
    }

    static void setStatusBarColor(ImmerseContainerViewV2 view, int color) {
        Activity activity = view.activity;
        if (activity instanceof BaseUIActivity) {
            ((BaseUIActivity) activity).setImmersiveStatusBarBackgroundColor(color);
        }
    }

    /**
     * The first rule that applies decides. scrollDisabled always answers true. The delegate's own
     * check is used when the switch is on. Otherwise the answer is "not at inner top" or the core
     * view's upward scroll (-1). With no delegate or web view the answer is false.
     */
    static boolean canContentScrollUp(ImmerseContainerViewV2 view) {
        if (view.scrollDisabled) {
            return true;
        }
        if (view.delegate != null) {
            if (LightAppSwitchUtils.useDelegateScrollCheck()) {
                return view.delegate.canScrollToTop();
            }
            WebView immerseWebView = view.delegate.getImmerseWebView();
            if (immerseWebView instanceof IWebviewInnerScrollHelper) {
                return !((IWebviewInnerScrollHelper) immerseWebView).isCurrentScrollTopInner();
            }
            if (immerseWebView != null && immerseWebView.getCoreView() != null) {
                return immerseWebView.getCoreView().canScrollVertically(-1);
            }
        }
        return false;
    }

    /**
     * The sheet is shown even on error. The auth-page code closes it at once with no toast. Other
     * codes toast, then post ImmerseContainerViewV2$6 after 2000 ms.
     */
    static void onDelegateError(ImmerseContainerViewV2 view, String code, String reason) {
        ImLogger.logStrings("ImmerseContainerView", new String[]{"get instance error, code:", code, ", reason:", reason});
        // Errors arriving after onDestroy are only logged.
        if (view.activity != null) {
            view.bottomSheet.show();
            if (TextUtils.equals(code, "immerse_open_auth_page")) {
                view.dismissIfDestroyed();
                return;
            }
            Activity activity = view.activity;
            ToastHelper.showToast(activity, activity.getString(R.string.dt_common_page_load_fail));
            MainThreadHandler.getMainHandler().postDelayed(new ImmerseContainerViewV2$6(view), 2000L);
        }
    }
}
