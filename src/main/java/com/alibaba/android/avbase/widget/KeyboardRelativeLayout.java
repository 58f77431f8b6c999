/*
 * Shows or hides the soft keyboard for an EditText and reports its height, measured as the part of
 * the screen below the window's visible frame. showKeyboard remembers and focuses the field, asks
 * the input method service to show input, sets inputShown and reports a height. If that first
 * height is 0, a layout listener reports again once a height appears. hideKeyboard hides input for
 * the remembered field's window, clears the flag and reports the hide. Set fullScreen before
 * showing, because it changes how the height is measured.
 */
package com.alibaba.android.avbase.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * A layout that shows and hides the soft keyboard for its input and tells its listener when the
 * keyboard comes up (with its height) or goes.
 */
public class KeyboardRelativeLayout extends RelativeLayout {

    public interface OnKeyboardListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide();
    }

    /**
     * When null, neither show nor hide makes a callback, and showKeyboard adds no layout listener.
     */
    private OnKeyboardListener listener;
    /**
     * Read only in keyboardHeight: when false and the context is an Activity, the screen height is
     * raised to at least the visible frame's bottom.
     */
    private boolean fullScreen;
    /**
     * Set before the listener is told, and read by the pending layout listener to tell whether a
     * hide came in while the keyboard was sliding in.
     */
    private boolean inputShown;
    /**
     * The last field passed to showKeyboard; until one is set, hideKeyboard uses this layout's own
     * window token.
     */
    private View focused;

    public KeyboardRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    public boolean isInputShown() {
        return inputShown;
    }

    public void showKeyboard(EditText edit) {
        focused = edit;
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edit, 0);
        }
        inputShown = true;
        if (listener != null) {
            int height = keyboardHeight();
            listener.onKeyboardShow(height);
            if (height == 0) {
                // The keyboard is still sliding in: tell its height again once it shows.
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int shownHeight = keyboardHeight();
                        // A hide before any height appears also removes the listener, and then it
                        // reports nothing, so no show arrives after onKeyboardHide.
                        if (shownHeight > 0 || !inputShown) {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (inputShown && listener != null) {
                                listener.onKeyboardShow(shownHeight);
                            }
                        }
                    }
                });
            }
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow((focused != null ? focused : this).getWindowToken(), 0);
        }
        inputShown = false;
        if (listener != null) {
            listener.onKeyboardHide();
        }
    }

    /** The part of the screen the window does not show, in full screen the whole keyboard. */
    private int keyboardHeight() {
        // Example: root view 1920 px high, visible frame bottom 1200 gives 720; with no keyboard
        // the bottom is 1920, giving 0.
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int screen = getRootView().getHeight();
        if (!fullScreen && getContext() instanceof Activity) {
            screen = Math.max(screen, visible.bottom);
        }
        // The clamp keeps the result at 0 or more when the visible frame reaches below the root
        // view.
        return Math.max(0, screen - visible.bottom);
    }
}
