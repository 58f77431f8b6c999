/*
 * Builds the floating window's content by inflating a layout into itself and holding its video
 * area and status badge views, which callers fill through the getters; the status text and icon
 * are not set here.
 */
package com.alibaba.android.dingtalk.live.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.R;

/** The floating window of a live: its video, and a "live" or "ended" badge with its icon. */
public class FloatWindow extends BaseFloatWindow {
    private final FrameLayout videoContainer;
    private final TextView tvStatus;
    private final ImageView ivStatus;

    public FloatWindow(Context context) {
        super(context);
        // Attached to this view, so the lookups below find views inside the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.live_float_window, this, true);
        videoContainer = findViewById(R.id.live_float_video);
        tvStatus = findViewById(R.id.live_float_status);
        ivStatus = findViewById(R.id.live_float_status_icon);
    }

    public FrameLayout getVideoContainer() {
        return videoContainer;
    }

    public TextView getTvStatus() {
        return tvStatus;
    }

    public ImageView getIvStatus() {
        return ivStatus;
    }
}
