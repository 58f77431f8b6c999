/*
 * Shows a subclass-made content in a popup window beside an anchor view. The setters only store
 * values and return this for chaining. build() reads those values once to wrap createContentView's
 * view in a rounded, bordered frame inside a PopupWindow, so a look change made after build()
 * needs another build(). show() does nothing until both build() and setAnchorView have run, and it
 * places the window below or above the anchor by arrowDirection.
 */
package com.alibaba.android.dingtalkui.popup;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A tip shown next to an anchor view, with an arrow toward it. Subclasses make its content; the
 * look is set with the setters, then build() makes it ready to show.
 */
public abstract class DtPopupWindowWithArrow {

    private final Context context;
    private PopupWindow window;
    private View anchorView;
    private int contentBackgroundColor;
    private int borderColor;
    private int cornerRadius;
    private int arrowWidth;
    private int arrowHeight;
    private int offsetX;
    /** 0 arrow up (tip below the anchor), 1 arrow down (tip above it). */
    private int arrowDirection;

    public DtPopupWindowWithArrow(Context context) {
        this.context = context;
    }

    /** The content of the tip. */
    public abstract View createContentView(ViewGroup parent);

    public DtPopupWindowWithArrow setContentBackgroundColor(int color) {
        contentBackgroundColor = color;
        return this;
    }

    public DtPopupWindowWithArrow setBorderColor(int color) {
        borderColor = color;
        return this;
    }

    public DtPopupWindowWithArrow setCornerRadius(int radius) {
        cornerRadius = radius;
        return this;
    }

    public DtPopupWindowWithArrow setArrowWidth(int width) {
        arrowWidth = width;
        return this;
    }

    public DtPopupWindowWithArrow setArrowHeight(int height) {
        arrowHeight = height;
        return this;
    }

    public DtPopupWindowWithArrow setAnchorView(View anchor) {
        anchorView = anchor;
        return this;
    }

    public DtPopupWindowWithArrow setOffsetX(int offset) {
        offsetX = offset;
        return this;
    }

    public DtPopupWindowWithArrow setArrowDirection(int direction) {
        arrowDirection = direction;
        return this;
    }

    public DtPopupWindowWithArrow build() {
        FrameLayout frame = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(contentBackgroundColor);
        background.setStroke(1, borderColor);
        background.setCornerRadius(cornerRadius);
        frame.setBackground(background);
        // The padding is arrowWidth at the sides and arrowHeight at top and bottom, so the content
        // keeps that room inside the frame; with unset sizes it is zero.
        frame.setPadding(arrowWidth, arrowHeight, arrowWidth, arrowHeight);
        frame.addView(createContentView(frame));
        window = new PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public void show() {
        if (window == null || anchorView == null) {
            return;
        }
        View content = window.getContentView();
        // The content is measured with no limits because it may not be laid out yet, and its
        // measured height is needed to place the window above the anchor.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(unspecified, unspecified);
        // showAsDropDown starts at the anchor's bottom edge. With the arrow up, the tip sits
        // arrowHeight below that edge. With the arrow down, an anchor of 40, content of 100 and
        // arrowHeight of 8 give an offset of -148, so the tip's top is 108 above the anchor's top
        // and its bottom 8 above it.
        int offsetY = arrowDirection == 1
                ? -(anchorView.getHeight() + content.getMeasuredHeight() + arrowHeight) : arrowHeight;
        window.showAsDropDown(anchorView, offsetX, offsetY);
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
