package com.alibaba.android.dingtalkbase.widgets.views.input;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's visible area and tells when the soft keyboard opens, closes or changes
 * height, once registered on the activity's view tree. A keyboard is taken to be open when it
 * covers more than a sixth of the window.
 */
public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface Callback {
        void onKeyboardShow();

        void onKeyboardHide();

        void onKeyboardHeightChange(int height);
    }

    private final View root;
    private final Callback callback;
    private final Rect visible = new Rect();
    private int keyboardHeight;

    public KeyboardLayoutListener(Activity activity, Callback callback) {
        this.root = activity.getWindow().getDecorView();
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout() {
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getHeight() - visible.bottom;
        if (height < root.getHeight() / 6) {
            height = 0;
        }
        if (height == keyboardHeight) {
            return;
        }
        int previous = keyboardHeight;
        keyboardHeight = height;
        if (previous == 0) {
            callback.onKeyboardShow();
        } else if (height == 0) {
            callback.onKeyboardHide();
        }
        if (height != 0) {
            callback.onKeyboardHeightChange(height);
        }
    }
}
