package com.alibaba.android.dingtalkbase.widgets;

/**
 * A linear layout that tells its listener when the soft keyboard opens or closes over it: when its
 * height shrinks by more than a sixth of the screen it takes the keyboard to be shown (with that
 * height), and hidden when it grows back.
 */
public class KeyboardDetectionLinearLayout extends android.widget.LinearLayout {
    public KeyboardDetectionLinearLayout(android.content.Context context) {
        super(context);
    }

    public KeyboardDetectionLinearLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hears the soft keyboard open (with its height) and close. */
    public interface KeyboardListener {
        void onShow(int keyboardHeight);

        void onHide();
    }

    private KeyboardListener keyboardListener;
    private boolean keyboardShown;

    public void setKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (keyboardListener == null || oldh == 0) {
            return;
        }
        int threshold = getResources().getDisplayMetrics().heightPixels / 6;
        if (oldh - h > threshold && !keyboardShown) {
            keyboardShown = true;
            keyboardListener.onShow(oldh - h);
        } else if (h - oldh > threshold && keyboardShown) {
            keyboardShown = false;
            keyboardListener.onHide();
        }
    }
}
