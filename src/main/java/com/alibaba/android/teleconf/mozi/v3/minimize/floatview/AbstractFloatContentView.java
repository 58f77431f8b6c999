package com.alibaba.android.teleconf.mozi.v3.minimize.floatview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Content of the minimized conference float window (a video tile, a call timer ...). It hears
 * the float window's attach and drag events; by default it does nothing with them.
 */
public abstract class AbstractFloatContentView implements View.OnAttachStateChangeListener, TeleConfFloatView.DragListener {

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

    /** The content view, made for the float window that holds it. */
    public View createContentView(ViewGroup parent) {
        return getView(parent);
    }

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

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    @Override
    public void onStartDrag() {
    }

    @Override
    public void onStopDrag() {
    }

    @Override
    public void onStickyPositionChange(int stickyPosition) {
    }

    @Override
    public void onAnimationStart(int stickyPosition, int stickyState) {
    }

    @Override
    public void onAnimationFinish(int stickyPosition, int stickyState) {
    }
}
