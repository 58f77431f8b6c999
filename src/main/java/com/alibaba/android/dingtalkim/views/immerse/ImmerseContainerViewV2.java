/*
 * Shows a light-app web page in a bottom sheet over the current activity. show builds the sheet
 * around a RoundedFrameLayout with a fixed container id, picks the sheet's height from the URI and
 * asks the runtime for a page delegate. The sheet appears only when DelegateCallback gets an
 * answer: either the page is committed into the container and shown, or an error shows and then
 * closes it. Nested listeners keep a reference to the container and reach its state through the
 * static entry points. Slides shrink the page behind, state changes set the corners and status
 * bar, and a scroll checker decides whether a drag goes to the page. The shared delegate field is
 * set by ApplyDelegateTask and cleared by close or by the hidden state, and the lifecycle observer
 * unregisters the activity-result receiver on destroy.
 */
package com.alibaba.android.dingtalkim.views.immerse;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import com.alibaba.lightapp.runtime.immerse.IImmerseNavUICallback;
import com.alibaba.lightapp.runtime.immerse.IWebviewInnerScrollHelper;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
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

public class ImmerseContainerViewV2 extends BaseLifecycleObserverWrapper implements IImmerseContainer {
    /**
     * Id given to the sheet's content layout and also passed to the runtime as
     * EmbedFragmentContainerId, so the delegate's view is committed into exactly this layout.
     */
    int containerId = R.id.immerse_container_id;

    /**
     * Set by show and nulled by onDestroy; the asynchronous paths check it, so a reply that
     * arrives after the activity is gone shows nothing.
     */
    Activity activity;

    private RoundedFrameLayout roundedLayout;
    /**
     * Set from android_scroll=false; while true, canContentScrollUp answers true no matter what
     * the page does.
     */
    boolean scrollDisabled = false;
    int sheetHeight;
    /**
     * The host activity's content view, scaled while the sheet slides; when the lookup finds
     * nothing it stays null and scaling is skipped.
     */
    private View contentView;
    BottomSheetInterface bottomSheet;
    /**
     * Page delegate from the runtime; null until ApplyDelegateTask runs and again after close or
     * the hidden state, so every reader checks it first.
     */
    IImmerseCtnrDelegate delegate;

    private BroadcastReceiver receiver;

    @Override
    public void show(final FragmentActivity activity, Uri uri) {
        final Lifecycle lifecycle = activity.getLifecycle();
        // Observing the lifecycle is what lets onDestroy unregister the receiver that is
        // registered at the end of this method.
        lifecycle.addObserver(this);

        this.activity = activity;
        // Activities that name their own content id are asked for it; otherwise the common base-UI
        // content id is used.
        if (this.activity instanceof BottomSheetChangeInterface) {
            contentView = this.activity.findViewById(((BottomSheetChangeInterface)this.activity).getContentId());
        } else {
            contentView = this.activity.findViewById(R.id.ui_common_base_ui_activity_content);
        }
        roundedLayout = new RoundedFrameLayout(this.activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        roundedLayout.setId(containerId);
        // Each listener holds this container and acts on it only through the static helpers below.
        bottomSheet = new BottomSheetHelper.Builder(this.activity)
                .setContentView(roundedLayout, params)
                .setStateListener(new SheetStateListener(this))
                .setSlideListener(new ContentShrinkingSlideListener(this))
                .setContentScrollChecker(new PageScrollUpChecker(this))
                .build();

        setTopCornersRounded(true);

        final String panelHeight = UriUtils.getQueryParameter(uri, "panelHeight");
        // A non-empty panelHeight wins; mobileHeight is read only when panelHeight is missing or
        // empty.
        String heightMode = TextUtils.isEmpty(panelHeight) ? UriUtils.getQueryParameter(uri, "mobileHeight") : panelHeight;

        float mHeightRatio;
        // Example: panelHeight=semi gives 0.5, no panelHeight with mobileHeight=percent50 gives
        // 0.5, panelHeight=full gives 0.83 even when mobileHeight=semi, and no parameter at all
        // also gives 0.83.
        if (TextUtils.equals(heightMode, "percent50") || TextUtils.equals(heightMode, "semi")) {
            mHeightRatio = 0.5f;
        } else {
            mHeightRatio = 0.83f;
        }

        bottomSheet.setHeight(mHeightRatio, false);
        // sheetHeight keeps whatever height the sheet reports after the ratio is applied.
        sheetHeight = bottomSheet.getHeight();

        // With no URI no delegate is requested, so the sheet is built but never shown; the
        // receiver below is still registered.
        if (uri == null) {
            ImLogger.logInfo("ImmerseContainerView","get uri is null!");
        } else {
            Bundle extras = new Bundle();
            String urlStr = uri.toString();
            extras.putString("url", urlStr);
            extras.putInt("EmbedFragmentContainerId", containerId);

            boolean mini = false;
            // Only URLs with this exact prefix count as mini-app links, and the corner mask is
            // enabled for them only when the switch also allows it.
            if (!TextUtils.isEmpty(urlStr) && urlStr.startsWith("https://applink.example/action/open_mini_app")) {
                mini = true;
            }

            roundedLayout.setCornerEnable(mini && ImSwitchUtils.isImmerseContainerCornerEnabled());

            String androidScroll = UriUtils.getQueryParameter(uri, "android_scroll");
            // Only the exact value false disables scrolling; any other value or a missing
            // parameter leaves it on.
            if (TextUtils.equals("false", androidScroll)) {
                scrollDisabled = true;
            }

            // The result comes back through DelegateCallback. Showing the sheet happens
            // there, not here.
            LightAppRuntimeReverseInterface.getInterfaceImpl()
                    .getImmerseCtnrDelegate(this.activity, extras, new DelegateCallback(this));

        }
        // The null check keeps a repeated show from registering a second receiver.
        if (receiver == null) {
            receiver = new ActivityResultReceiver(this);
            IntentFilter filter = new IntentFilter("action_on_activity_result");
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
        }
    }

    /**
     * Used by the delayed close and the auth-page error, which may run after the activity has
     * finished.
     */
    final void closeIfActivityAlive() {
        if (ActivityUtils.isActivityAlive(activity)) {
            close();
        }
    }

    /**
     * Scale 1 restores the page; the slide listener passes values from 0.95 to 1.
     */
    private void setContentScale(float scale) {
        if (contentView != null) {
            contentView.setScaleX(scale);
            contentView.setScaleY(scale);
        }
    }

    private void setTopCornersRounded(boolean topRounded) {
        // 12 rounds the top corners while the sheet is below full screen; 0 squares them when it
        // fills the screen.
        float radius = topRounded ? 12 : 0;
        roundedLayout.setRadiusTop(radius);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (receiver != null) {
            // Unregistering needs the activity, so it runs before the field is cleared.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            receiver = null;
        }
        activity = null;
    }

    @Override
    public void close() {
        // The page behind is set back to full size before dismissal so it is not left shrunk.
        setContentScale(1);
        bottomSheet.dismiss();
        // Dropping the delegate stops activity results and scroll checks from reaching the closed
        // page.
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
     * The first check that applies decides: android_scroll=false, then the delegate's own check
     * when the switch is on, then a web view that reports its inner top, then the core view's
     * canScrollVertically(-1), where a negative direction asks about scrolling up. With no
     * delegate or no web view the answer is false.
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
     * codes toast, then post CloseAfterToastTask after 2000 ms.
     */
    static void onDelegateError(ImmerseContainerViewV2 view, String code, String reason) {
        ImLogger.logStrings("ImmerseContainerView", new String[]{"get instance error, code:", code, ", reason:", reason});
        // A null activity means onDestroy already ran, so only the log line is written.
        if (view.activity != null) {
            view.bottomSheet.show();
            if (TextUtils.equals(code, "immerse_open_auth_page")) {
                view.closeIfActivityAlive();
                return;
            }
            Activity activity = view.activity;
            ToastHelper.showToast(activity, activity.getString(R.string.dt_common_page_load_fail));
            MainThreadHandler.getMainHandler().postDelayed(new CloseAfterToastTask(view), 2000L);
        }
    }

    /** Tells the sheet whether the page inside can still scroll up (then a drag scrolls the page). */
    private static final class PageScrollUpChecker implements BottomSheetHelper.ContentScrollChecker {
        final ImmerseContainerViewV2 owner;

        PageScrollUpChecker(ImmerseContainerViewV2 owner) {
            this.owner = owner;
        }

        @Override
        public boolean canContentScrollUp() {
            return ImmerseContainerViewV2.canContentScrollUp(owner);
        }
    }

    /** While the sheet slides, the page behind it shrinks a little (to 95% when fully up). */
    private static final class ContentShrinkingSlideListener implements BottomSheetHelper.SlideListener {
        final ImmerseContainerViewV2 owner;

        ContentShrinkingSlideListener(ImmerseContainerViewV2 owner) {
            this.owner = owner;
        }

        @Override
        public void onSlide(float offset) {
            // Offsets are clamped to 0..1; offset 0.4 gives scale 1 - 0.05 * 0.4 = 0.98, and
            // offset -0.3 leaves the scale at 1.
            float shown = Math.max(0f, Math.min(1f, offset));
            ImmerseContainerViewV2.updateContentScale(owner, 1f - 0.05f * shown);
        }
    }

    /**
     * The sheet's states: at full screen its top corners go square and the status bar takes the
     * page's colour; hidden, the page behind is restored and the sheet closed.
     */
    private static final class SheetStateListener implements BottomSheetHelper.StateListener {
        final ImmerseContainerViewV2 owner;

        SheetStateListener(ImmerseContainerViewV2 owner) {
            this.owner = owner;
        }

        @Override
        public void onStateChanged(int state) {
            if (state == BottomSheetHelper.STATE_FULL) {
                ImmerseContainerViewV2.updateTopCorners(owner, false);
                // White is used while no delegate has arrived yet.
                ImmerseContainerViewV2.setStatusBarColor(owner, owner.delegate == null ? Color.WHITE
                        : owner.delegate.getCtnrNavBarBackgroundColor());
            } else if (state == BottomSheetHelper.STATE_EXPANDED) {
                ImmerseContainerViewV2.updateTopCorners(owner, true);
            } else if (state == BottomSheetHelper.STATE_HIDDEN) {
                ImmerseContainerViewV2.updateContentScale(owner, 1f);
                // Clearing the delegate stops activity results and scroll checks from reaching the
                // page once the sheet is hidden.
                owner.delegate = null;
            }
        }
    }

    /** Receives the fetched delegate (applied on the UI thread) or the reason there is none. */
    private static final class DelegateCallback implements Callback<IImmerseCtnrDelegate> {
        final ImmerseContainerViewV2 owner;

        DelegateCallback(ImmerseContainerViewV2 owner) {
            this.owner = owner;
        }

        @Override
        public void onSuccess(IImmerseCtnrDelegate delegate) {
            // Both outcomes are posted through CallbackUtils.runOnUiThread, since both touch views
            // and the sheet.
            CallbackUtils.runOnUiThread(new ApplyDelegateTask(this, delegate));
        }

        @Override
        public void onException(final String code, final String reason) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImmerseContainerViewV2.onDelegateError(owner, code, reason);
                }
            });
        }

        @Override
        public void onProgress(IImmerseCtnrDelegate data, int progress) {
        }
    }

    private static final class ApplyDelegateTask implements Runnable {
        final DelegateCallback outer;
        final IImmerseCtnrDelegate delegate;

        ApplyDelegateTask(DelegateCallback callback, IImmerseCtnrDelegate delegate) {
            outer = callback;
            this.delegate = delegate;
        }

        @Override
        public final void run() {
            // The field is written before the null check, so a null result also clears any earlier
            // delegate.
            outer.owner.delegate = delegate;

            if (delegate == null) {
                ImLogger.logInfo("ImmerseContainerView", "get instance is null!");
                return;
            }

            ImmerseContainerViewV2 o = outer.owner;
            Activity activity = o.activity;
            if (activity != null) {
                final IImmerseCtnrDelegate delegate = this.delegate;
                // The view is committed into the container before the sheet is shown, and the
                // navigation callback is installed last.
                delegate.commmitView(activity, o.containerId, "ImmerseContainer");
                o.bottomSheet.show();
                delegate.setImmerseCtnrUICallback(new NavUICallback(o));
            }
        }
    }

    /** The page's navigation UI requests go to this container. */
    private static final class NavUICallback implements IImmerseNavUICallback {
        final ImmerseContainerViewV2 owner;

        NavUICallback(ImmerseContainerViewV2 owner) {
            this.owner = owner;
        }
    }

    /** After a failed load's toast, the sheet closes (if its activity is still alive). */
    private static final class CloseAfterToastTask implements Runnable {
        final ImmerseContainerViewV2 owner;

        CloseAfterToastTask(ImmerseContainerViewV2 owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.closeIfActivityAlive();
        }
    }

    /** An activity result broadcast while the sheet shows is handed to the page inside. */
    private static final class ActivityResultReceiver extends BroadcastReceiver {
        final ImmerseContainerViewV2 owner;

        ActivityResultReceiver(ImmerseContainerViewV2 owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Results are forwarded only while a delegate is held; missing extras give code 0 and
            // a null data intent.
            if (owner.delegate != null && intent != null) {
                owner.delegate.onActivityResult(intent.getIntExtra("requestCode", 0),
                        intent.getIntExtra("resultCode", 0), (Intent) intent.getParcelableExtra("data"));
            }
        }
    }
}
