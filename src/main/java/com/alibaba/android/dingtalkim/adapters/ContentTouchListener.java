package com.alibaba.android.dingtalkim.adapters;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Hands a text bubble's touches to its gesture detector and lets the views handle them too. */
final class ContentTouchListener implements View.OnTouchListener {
    private final UserTextViewHolder holder;
    private final GestureDetector detector;

    ContentTouchListener(UserTextViewHolder holder, GestureDetector detector) {
        this.holder = holder;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }
}
