package com.alibaba.android.dingtalkbase;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;

import com.alibaba.android.dingtalkui.activity.BaseUIActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's screens: a loading dialog, per-screen properties, status bar color, and the
 * page name, spm and args that page tracking reads (null unless a screen supplies them).
 */
public class DingtalkBaseActivity extends BaseUIActivity {

    protected ActionBar mActionBar;

    private final Map<String, Object> properties = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog loadingDialog;
    private Object loadingDialogTheme;
    private boolean immersiveStatusBarInitSuccess;
    private final Runnable showLoading = new Runnable() {
        @Override
        public void run() {
            showLoadingDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar = getSupportActionBar();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        mActionBar = getSupportActionBar();
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }

    public void showLoadingDialog() {
        handler.removeCallbacks(showLoading);
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            // A theme set by the page is a themed context the dialog is made with.
            loadingDialog = new Dialog(loadingDialogTheme instanceof Context ? (Context) loadingDialogTheme : this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /** The loading dialog, for a step the message (a string resource) names. */
    public void showLoadingDialog(int messageId) {
        showLoadingDialog();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setTitle(messageId);
        }
    }

    /** Shows the loading dialog after delayMillis, unless it is dismissed before. */
    public void showLoadingDialogDelay(long delayMillis) {
        handler.removeCallbacks(showLoading);
        handler.postDelayed(showLoading, delayMillis);
    }

    public void dismissLoadingDialog() {
        handler.removeCallbacks(showLoading);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void setLoadingDialogTheme(Object theme) {
        loadingDialogTheme = theme;
        // A showing dialog is shown again in the new theme.
        boolean showing = loadingDialog != null && loadingDialog.isShowing();
        if (showing) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        if (showing) {
            showLoadingDialog();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(String key) {
        return (T) properties.get(key);
    }

    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }

    public boolean isSupportSkin() {
        return false;
    }

    public int getToolbarSkinColor() {
        return 0;
    }

    public boolean isImmersiveStatusBarInitSuccess() {
        return immersiveStatusBarInitSuccess;
    }

    @Override
    public void setImmersiveStatusBarBackgroundColor(int color, boolean lightText) {
        super.setImmersiveStatusBarBackgroundColor(color, lightText);
        immersiveStatusBarInitSuccess = getWindow() != null;
    }

    /** The id of the view that stands under an immersive status bar; none by default. */
    protected int getImmersiveStatusBarPlaceholderId() {
        return View.NO_ID;
    }

    protected ViewGroup getOwnerRootView() {
        return (ViewGroup) findViewById(android.R.id.content);
    }

    public boolean isAttachedToWindow() {
        Window window = getWindow();
        return window != null && window.getDecorView().isAttachedToWindow();
    }

    public boolean isFixedOrientation() {
        return false;
    }

    public String getPageName() {
        return null;
    }

    public String getPageSpmCnt() {
        return null;
    }

    public Map<String, String> getPageArgs() {
        return null;
    }

    /** The status bar in the given colour, with dark text (for a light colour). */
    public void setImmersiveStatusBarBackgroundColor(int color) {
        setImmersiveStatusBarBackgroundColor(color, false);
    }

    /** Sets the screen's content while the activity sets itself up (in onCreate). */
    public void setContentViewForSetUp(View view) {
        setContentView(view);
    }

    /** The title bar, when the screen has one of its own. */
    protected com.alibaba.android.dingtalkbase.widgets.DtToolbar mToolbar;

    /** The loading dialog with the message as its title. */
    public void showLoadingDialog(String message) {
        showLoadingDialog();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setTitle(message);
        }
    }
}
