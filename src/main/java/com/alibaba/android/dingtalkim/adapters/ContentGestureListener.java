package com.alibaba.android.dingtalkim.adapters;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

/** Taps on a text bubble: a confirmed single tap clicks the text, a long press long-clicks it. */
final class ContentGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final UserTextViewHolder holder;
    private final TextView textView;

    ContentGestureListener(UserTextViewHolder holder, TextView textView) {
        this.holder = holder;
        this.textView = textView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return textView.performClick();
    }

    @Override
    public void onLongPress(MotionEvent e) {
        textView.performLongClick();
    }
}
