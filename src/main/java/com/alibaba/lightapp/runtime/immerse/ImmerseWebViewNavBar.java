/*
 * Builds the nav bar above a web page in an immersive container and ties its buttons to the
 * hosting fragment. The amplify button toggles displayType between original and full screen.
 * setDisplayType relabels that button and switches the fragment view's height between wrap-content
 * and match-parent. Share sends the container web view's url through a chooser, and close removes
 * the fragment. The title and background colour are mirrored into a NavigationModel, which callers
 * read back through getDelegateModel and getCtnrNavBarBackgroundColor.
 */
package com.alibaba.lightapp.runtime.immerse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.plugin.delegate.NavigationModel;
import com.uc.webview.export.WebView;

/**
 * The nav bar of a web page in an immersive container: the page's title, an amplify button that
 * switches between the original and the full-screen height, share and close.
 */
public class ImmerseWebViewNavBar implements IImmerseNavBar {

    public static final int TYPE_ORIGINAL = 0;
    /**
     * Only handleUIMaximize sets this; the amplify click never chooses it, but it counts as
     * non-original, so the next click shrinks back.
     */
    public static final int TYPE_MAXIMIZED = 1;
    public static final int TYPE_FULL_SCREEN = 2;

    public final NavBarView navBarView;
    private final Fragment fragment;
    private IImmerseNavUICallback uiCallback;
    private boolean maximized;
    /**
     * Starts original, matching the amplify label the view is built with.
     */
    private int displayType = TYPE_ORIGINAL;

    public ImmerseWebViewNavBar(Context context, Fragment fragment) {
        this.fragment = fragment;
        this.navBarView = new NavBarView(context);
    }

    @Override
    public void setUICallback(IImmerseNavUICallback callback) {
        this.uiCallback = callback;
    }

    @Override
    public void handleActionMaximize() {
        maximized = true;
    }

    @Override
    public void handleActionMinimize() {
        maximized = false;
    }

    @Override
    public void handleUIMaximize() {
        setDisplayType(TYPE_MAXIMIZED);
    }

    @Override
    public void handleUIMinimize() {
        setDisplayType(TYPE_ORIGINAL);
    }

    @Override
    public void handleUIFullScreenType() {
        setDisplayType(TYPE_FULL_SCREEN);
    }

    @Override
    public void handleUIOriginalType() {
        setDisplayType(TYPE_ORIGINAL);
    }

    private void setDisplayType(int type) {
        displayType = type;
        // Every type but TYPE_ORIGINAL shows the shrink label, so maximized and full screen look
        // the same on the bar.
        navBarView.amplifyButton.setText(type == TYPE_ORIGINAL ? R.string.dt_immerse_nav_amplify : R.string.dt_immerse_nav_shrink);
        View page = fragment.getView();
        // The fragment has no view before its view is created or after it is destroyed; the height
        // change is then skipped, though the label and displayType still change.
        if (page != null && page.getLayoutParams() != null) {
            page.getLayoutParams().height = type == TYPE_ORIGINAL ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            page.requestLayout();
        }
    }

    /** Closes the container: its page leaves the host screen. */
    @Override
    public void handleClose() {
        // A fragment that is not added has no manager to remove it from. commitAllowingStateLoss
        // lets close work even after the host has saved its state.
        if (fragment.isAdded()) {
            fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void setTitle(String title) {
        navBarView.titleView.setText(title);
        // Also stored in the model, so readers of getDelegateModel see the same title.
        navBarView.model.title = title;
    }

    @Override
    public void setActionBarVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden bar takes no space.
        navBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCtnrNavBarBackgroundColor() {
        return navBarView.model.backgroundColor;
    }

    @Override
    public View getContentView() {
        return navBarView;
    }

    @Override
    public IImmerseNavBarView getImmerseBarView() {
        return navBarView;
    }

    /** The bar's view: title, amplify, share and close. */
    public final class NavBarView extends LinearLayout implements IImmerseNavBarView {
        final TextView titleView;
        final Button amplifyButton;
        final Button shareButton;
        final Button closeButton;
        final NavigationModel model = new NavigationModel();

        NavBarView(Context context) {
            super(context);
            setId(View.generateViewId());
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            titleView = new TextView(context);
            titleView.setTextColor(Color.BLACK);
            // Zero width with weight 1 gives the title all the room the three buttons leave.
            addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            amplifyButton = addButton(context, R.string.dt_immerse_nav_amplify);
            shareButton = addButton(context, R.string.dt_immerse_nav_share);
            closeButton = addButton(context, R.string.dt_immerse_nav_close);
            amplifyButton.setOnClickListener(v -> {
                // Any non-original type goes back to original: after handleUIMaximize, displayType
                // is 1, so the click calls handleUIOriginalType.
                if (displayType == TYPE_ORIGINAL) {
                    handleActionMaximize();
                    handleUIFullScreenType();
                } else {
                    handleActionMinimize();
                    handleUIOriginalType();
                }
            });
            shareButton.setOnClickListener(v -> share());
            closeButton.setOnClickListener(v -> handleClose());
            // The model's colour starts white to match the view, so getCtnrNavBarBackgroundColor
            // is correct before any updateViewColor.
            model.backgroundColor = Color.WHITE;
            setBackgroundColor(Color.WHITE);
        }

        private Button addButton(Context context, int text) {
            Button button = new Button(context);
            button.setText(text);
            addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return button;
        }

        private void share() {
            // Only a fragment that is itself an IImmerseContainer can supply the web view;
            // otherwise, or when no url is loaded yet, share does nothing.
            WebView webView = fragment instanceof IImmerseContainer ? ((IImmerseContainer) fragment).getImmerseWebView() : null;
            if (webView == null || webView.getUrl() == null) {
                return;
            }
            // The shown title becomes the subject and the page url the text; the null chooser
            // title leaves the system's default.
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, String.valueOf(titleView.getText()))
                    .putExtra(Intent.EXTRA_TEXT, webView.getUrl());
            getContext().startActivity(Intent.createChooser(intent, null));
        }

        @Override
        public NavigationModel getDelegateModel() {
            return model;
        }

        @Override
        public void updateViewColor(String color) {
            if (TextUtils.isEmpty(color)) {
                return;
            }
            try {
                // Color.parseColor throws IllegalArgumentException on an unknown colour, which
                // returns early and keeps both the model's and the view's old colour.
                model.backgroundColor = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                return;
            }
            // A plain colour background is replaced; any other drawable is tinted, so its shape
            // stays.
            if (getBackground() == null || getBackground() instanceof ColorDrawable) {
                setBackgroundColor(model.backgroundColor);
            } else {
                getBackground().setTint(model.backgroundColor);
            }
        }

        @Override
        public void updateButtonDisable(Bundle bundle) {
            // The bundle must be non-null; a missing key reads as false and leaves that button
            // enabled.
            shareButton.setEnabled(!bundle.getBoolean("noShareKey"));
            amplifyButton.setEnabled(!bundle.getBoolean("noAmplifyKey"));
        }
    }
}
