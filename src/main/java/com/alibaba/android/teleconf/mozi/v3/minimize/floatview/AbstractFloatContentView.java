package com.alibaba.android.teleconf.mozi.v3.minimize.floatview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Content of the minimized conference float window (a video tile, a call timer ...).
 */
public abstract class AbstractFloatContentView {

    /** Lets the content ask the float session for actions. */
    public interface FloatCallback {
        void openVideoConfPage();
    }

    /** How the float window should hold the content. */
    public static class FloatConfig {
        public final boolean fixedSize;
        public final boolean compactLayout;

        public FloatConfig(boolean fixedSize, boolean compactLayout) {
            this.fixedSize = fixedSize;
            this.compactLayout = compactLayout;
        }
    }

    public FloatCallback floatCallback;
    private boolean showing;

    public abstract TeleFloatStyle getFloatStyle();

    /** The content view, created in the given parent. */
    public View getView(ViewGroup parent) {
        return getContentView(parent);
    }

    public View getContentView(ViewGroup parent) {
        return null;
    }

    public boolean isFixedSize() {
        return false;
    }

    public boolean isCompactLayout() {
        return false;
    }

    public FloatConfig getFloatConfig() {
        return new FloatConfig(isFixedSize(), isCompactLayout());
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        showing = true;
        onShow();
    }

    public void hide() {
        showing = false;
        onHide();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /** Hides the content and lets go of the float session. */
    public void destroy() {
        if (showing) {
            hide();
        }
        floatCallback = null;
    }
}
