package com.alibaba.android.dingtalkui.tooltip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup placed next to an anchor view. Subclasses set the content view, then create() builds
 * the window (onViewCreated runs once the view is in it) and show() places it by the gravities:
 * verticalGravity 0 centred on the anchor, 1 above it, 2 below it; horizontalGravity 0 centred,
 * 1 left of the anchor, 2 right of it, 3 left edges aligned, 4 right edges aligned.
 */
public class BasePopup {

    public interface OnRealWidthHeightAlreadyListener {
        void onRealWidthHeightAlready(BasePopup popup, int realXOffset, int realYOffset, int viewWidth, int viewHeight);
    }

    protected Context context;
    protected PopupWindow popupWindow;
    public View anchorView;
    public int popupWidth;
    public int popupHeight;
    public int offsetY;
    public int offsetX;
    public int horizontalGravity;
    public int verticalGravity = 2;
    public PopupWindow.OnDismissListener onDismissListener;

    private View contentView;
    private boolean forceUpdate;
    private OnRealWidthHeightAlreadyListener realWidthHeightListener;

    public void init(Context context) {
        this.context = context;
    }

    public void setContentView(View view) {
        this.contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public void setOnRealWidthHeightAlreadyListener(OnRealWidthHeightAlreadyListener listener) {
        this.realWidthHeightListener = listener;
    }

    /** When set, a show while showing moves the window instead of doing nothing. */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /** Builds the window around the content view. */
    public BasePopup create() {
        if (contentView == null) {
            return this;
        }
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (popupWidth <= 0) {
            popupWidth = contentView.getMeasuredWidth();
        }
        if (popupHeight <= 0) {
            popupHeight = contentView.getMeasuredHeight();
        }
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BasePopup.this.onDismiss();
            }
        });
        onViewCreated(contentView, this);
        return this;
    }

    /** Called once the content view is in the window. */
    public void onViewCreated(View view, BasePopup popup) {
    }

    /** Called when the window closes. */
    public void onDismiss() {
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    private int xOffset() {
        return gravityXOffset() + offsetX;
    }

    private int gravityXOffset() {
        int anchorWidth = anchorView.getWidth();
        switch (horizontalGravity) {
            case 1:
                return -popupWidth;
            case 2:
                return anchorWidth;
            case 3:
                return 0;
            case 4:
                return anchorWidth - popupWidth;
            default:
                return (anchorWidth - popupWidth) / 2;
        }
    }

    private int yOffset() {
        int anchorHeight = anchorView.getHeight();
        switch (verticalGravity) {
            case 1:
                return -anchorHeight - popupHeight + offsetY;
            case 0:
                return -(anchorHeight + popupHeight) / 2 + offsetY;
            default:
                return offsetY;
        }
    }

    /** Shows the popup at its anchor. */
    public void show() {
        if (popupWindow == null || anchorView == null || anchorView.getWindowToken() == null) {
            return;
        }
        int x = xOffset();
        int y = yOffset();
        if (popupWindow.isShowing()) {
            if (forceUpdate) {
                popupWindow.update(anchorView, x, y, -1, -1);
            }
        } else {
            popupWindow.showAsDropDown(anchorView, x, y);
        }
        if (realWidthHeightListener != null) {
            realWidthHeightListener.onRealWidthHeightAlready(this, x, y, popupWidth, popupHeight);
        }
    }

    /** Shows the popup in parent at the given gravity and offsets, at least distanceToTop down. */
    public void show(View parent, int gravity, int xOffset, int yOffset, int distanceToTop) {
        if (anchorView == null) {
            anchorView = parent;
        }
        if (popupWindow == null || parent == null || parent.getWindowToken() == null) {
            return;
        }
        int y = Math.max(yOffset, distanceToTop);
        if (popupWindow.isShowing()) {
            if (forceUpdate) {
                popupWindow.update(xOffset, y, -1, -1);
            }
        } else {
            popupWindow.showAtLocation(parent, gravity, xOffset, y);
        }
        if (realWidthHeightListener != null) {
            realWidthHeightListener.onRealWidthHeightAlready(this, xOffset, y, popupWidth, popupHeight);
        }
    }

    /** Re-places a showing popup at its anchor. */
    public void update() {
        if (popupWindow != null && popupWindow.isShowing() && anchorView != null) {
            popupWindow.update(anchorView, xOffset(), yOffset(), -1, -1);
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /** Shows the popup at the given anchor, which it keeps for later updates. */
    public void show(View anchor) {
        anchorView = anchor;
        show();
    }
}
