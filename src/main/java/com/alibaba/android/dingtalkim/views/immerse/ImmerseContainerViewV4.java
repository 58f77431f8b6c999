/*
 * Shows a light-app page in a bottom sheet like the fetching container, except that it never asks
 * the runtime for a delegate. show commits and shows only a delegate that is already in the
 * protected field before the call, which a subclass sets. Without one, the sheet is built, sized
 * and wired but stays hidden. Listeners for slides, state changes and scroll-up checks share the
 * container's fields through static entry points. A local-broadcast receiver forwards activity
 * results to the delegate until onDestroy unregisters it.
 */
package com.alibaba.android.dingtalkim.views.immerse;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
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
import com.alibaba.lightapp.runtime.immerse.IImmerseCtnrDelegate;
import com.alibaba.lightapp.runtime.immerse.IImmerseNavUICallback;
import com.alibaba.lightapp.runtime.immerse.IWebviewInnerScrollHelper;
import com.uc.webview.export.WebView;

import unnamed.BottomSheetHelper;
import unnamed.ImLogger;
import unnamed.ImSwitchUtils;
import unnamed.LightAppSwitchUtils;
import unnamed.R;
import unnamed.UriUtils;

public class ImmerseContainerViewV4 extends BaseLifecycleObserverWrapper implements IImmerseContainer {
    int containerId = R.id.immerse_container_id;
    Activity activity;
    private RoundedFrameLayout roundedLayout;
    boolean scrollDisabled = false;
    int sheetHeight;
    private View contentView;
    BottomSheetInterface bottomSheet;
    /**
     * Protected so a subclass can store a fetched delegate here before calling show; cleared by
     * close and by the hidden state.
     */
    protected IImmerseCtnrDelegate delegate;
    private BroadcastReceiver receiver;

    @Override
    public void show(final FragmentActivity activity, Uri uri) {
        final Lifecycle lifecycle = activity.getLifecycle();
        // Lifecycle observation ties the receiver registered at the end of this method to
        // onDestroy.
        lifecycle.addObserver(this);

        this.activity = activity;
        if (this.activity instanceof BottomSheetChangeInterface) {
            contentView = this.activity.findViewById(((BottomSheetChangeInterface)this.activity).getContentId());
        } else {
            contentView = this.activity.findViewById(R.id.ui_common_base_ui_activity_content);
        }
        roundedLayout = new RoundedFrameLayout(this.activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        roundedLayout.setId(containerId);
        bottomSheet = new BottomSheetHelper.Builder(this.activity)
                .setContentView(roundedLayout, params)
                .setStateListener(new SheetStateListener(this))
                .setSlideListener(new ContentShrinkingSlideListener(this))
                .setContentScrollChecker(new PageScrollUpChecker(this))
                .build();

        setTopCornersRounded(true);

        final String panelHeight = UriUtils.getQueryParameter(uri, "panelHeight");
        // Height choice: a non-empty panelHeight is used, else mobileHeight; percent50 or semi
        // give ratio 0.5, and any other value, or none, gives 0.83.
        String heightMode = TextUtils.isEmpty(panelHeight) ? UriUtils.getQueryParameter(uri, "mobileHeight") : panelHeight;

        float mHeightRatio;
        if (TextUtils.equals(heightMode, "percent50") || TextUtils.equals(heightMode, "semi")) {
            mHeightRatio = 0.5f;
        } else {
            mHeightRatio = 0.83f;
        }

        bottomSheet.setHeight(mHeightRatio, false);
        sheetHeight = bottomSheet.getHeight();

        // A null URI skips the delegate step, so the sheet is never shown.
        if (uri == null) {
            ImLogger.logInfo("ImmerseContainerViewV4","get uri is null!");
        } else {
            String urlStr = uri.toString();

            boolean mini = false;
            if (!TextUtils.isEmpty(urlStr) && urlStr.startsWith("https://applink.example/action/open_mini_app")) {
                mini = true;
            }

            // RoundedFrameLayout draws its mask only for mini-app URLs with the switch on;
            // otherwise the top radius set above has no visible effect.
            roundedLayout.setCornerEnable(mini && ImSwitchUtils.isImmerseContainerCornerEnabled());

            String androidScroll = UriUtils.getQueryParameter(uri, "android_scroll");
            if (TextUtils.equals("false", androidScroll)) {
                // From here on canContentScrollUp always returns true.
                scrollDisabled = true;
            }

            // The delegate is read once into a local; the view is committed into containerId, then
            // the sheet is shown, then the navigation callback is installed.
            final IImmerseCtnrDelegate delegate = this.delegate;
            if (this.activity != null && delegate != null) {
                delegate.commmitView(this.activity, containerId, "ImmerseContainer");
                this.bottomSheet.show();
                delegate.setImmerseCtnrUICallback(new NavUICallback(this));
            }
        }
        // Registered at most once per container, even if show runs again.
        if (receiver == null) {
            receiver = new ActivityResultReceiver(this);
            IntentFilter filter = new IntentFilter("action_on_activity_result");
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
        }
    }

    private void setContentScale(float scale) {
        // A missing content view simply skips the shrink effect.
        if (contentView != null) {
            contentView.setScaleX(scale);
            contentView.setScaleY(scale);
        }
    }

    private void setTopCornersRounded(boolean topRounded) {
        // 12 while the sheet sits below full screen, 0 when the state listener reports full
        // screen.
        float radius = topRounded ? 12 : 0;
        roundedLayout.setRadiusTop(radius);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (receiver != null) {
            // Uses the activity, so it must run before the field is nulled.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            receiver = null;
        }
        activity = null;
    }

    @Override
    public void close() {
        // Restores the page behind to scale 1 before the sheet goes away.
        setContentScale(1);
        bottomSheet.dismiss();
        // With no delegate, the receiver and the scroll check stop forwarding to the closed page.
        delegate = null;
    }

    // Entry points for the listener and callback classes of this container.
    static void updateContentScale(ImmerseContainerViewV4 view, float scale) {
        view.setContentScale(scale);
    }

    static void updateTopCorners(ImmerseContainerViewV4 view, boolean topRounded) {
        view.setTopCornersRounded(topRounded);
    }

    static void setStatusBarColor(ImmerseContainerViewV4 view, int color) {
        Activity activity = view.activity;
        if (activity instanceof BaseUIActivity) {
            ((BaseUIActivity) activity).setImmersiveStatusBarBackgroundColor(color);
        }
    }

    /**
     * Order of checks: disabled scrolling answers true, then the delegate's own check when the
     * switch is on, then the web view's inner-top flag inverted, then whether the core view can
     * scroll up (direction -1). Anything missing falls through to false, which leaves the drag to
     * the sheet.
     */
    static boolean canContentScrollUp(ImmerseContainerViewV4 view) {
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

    /** Tells the sheet whether the page inside can still scroll up (then a drag scrolls the page). */
    private static final class PageScrollUpChecker implements BottomSheetHelper.ContentScrollChecker {
        final ImmerseContainerViewV4 owner;

        PageScrollUpChecker(ImmerseContainerViewV4 owner) {
            this.owner = owner;
        }

        @Override
        public boolean canContentScrollUp() {
            return ImmerseContainerViewV4.canContentScrollUp(owner);
        }
    }

    /** While the sheet slides, the page behind it shrinks a little (to 95% when fully up). */
    private static final class ContentShrinkingSlideListener implements BottomSheetHelper.SlideListener {
        final ImmerseContainerViewV4 owner;

        ContentShrinkingSlideListener(ImmerseContainerViewV4 owner) {
            this.owner = owner;
        }

        @Override
        public void onSlide(float offset) {
            // Example: offset 1 gives 1 - 0.05 = 0.95, and offset 1.5 is clamped to 1 and also
            // gives 0.95.
            float shown = Math.max(0f, Math.min(1f, offset));
            ImmerseContainerViewV4.updateContentScale(owner, 1f - 0.05f * shown);
        }
    }

    /**
     * The sheet's states: at full screen its top corners go square and the status bar takes the
     * page's colour; hidden, the page behind is restored and the sheet closed.
     */
    private static final class SheetStateListener implements BottomSheetHelper.StateListener {
        final ImmerseContainerViewV4 owner;

        SheetStateListener(ImmerseContainerViewV4 owner) {
            this.owner = owner;
        }

        @Override
        public void onStateChanged(int state) {
            if (state == BottomSheetHelper.STATE_FULL) {
                ImmerseContainerViewV4.updateTopCorners(owner, false);
                // Before any delegate is set the status bar falls back to white.
                ImmerseContainerViewV4.setStatusBarColor(owner, owner.delegate == null ? Color.WHITE
                        : owner.delegate.getCtnrNavBarBackgroundColor());
            } else if (state == BottomSheetHelper.STATE_EXPANDED) {
                ImmerseContainerViewV4.updateTopCorners(owner, true);
            } else if (state == BottomSheetHelper.STATE_HIDDEN) {
                ImmerseContainerViewV4.updateContentScale(owner, 1f);
                // Clearing the delegate here stops later activity results and scroll checks from
                // reaching the page.
                owner.delegate = null;
            }
        }
    }

    /** The page's navigation UI requests go to this container. */
    private static final class NavUICallback implements IImmerseNavUICallback {
        final ImmerseContainerViewV4 owner;

        NavUICallback(ImmerseContainerViewV4 owner) {
            this.owner = owner;
        }
    }

    /** An activity result broadcast while the sheet shows is handed to the page inside. */
    private static final class ActivityResultReceiver extends BroadcastReceiver {
        final ImmerseContainerViewV4 owner;

        ActivityResultReceiver(ImmerseContainerViewV4 owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras fall back to request and result code 0 and a null data intent.
            if (owner.delegate != null && intent != null) {
                owner.delegate.onActivityResult(intent.getIntExtra("requestCode", 0),
                        intent.getIntExtra("resultCode", 0), (Intent) intent.getParcelableExtra("data"));
            }
        }
    }
}
