/*
 * Lays out three white, centred labels top to bottom on a dark background and passes clicks on the
 * audio and stop labels to one listener. The audio label's text and click handling follow the last
 * state given to setAudioShareState; with no listener set, clicks do nothing.
 */
package com.alibaba.android.dingtalk.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;

/**
 * Shown in place of the camera while the screen is shared: a note, the device-audio switch
 * (0 off, 1 turning on, 2 on) and the stop button.
 */
public class LiveScreencastingView extends LinearLayout {

    public interface IViewListener {
        void onToggleAudioShareClick();

        void onStopShareClick();
    }

    private final TextView tipView;
    private final TextView audioView;
    private final TextView stopView;
    private IViewListener listener;
    /**
     * Starts at 0, so audio clicks work until a state is set.
     */
    private int audioShareState;

    public LiveScreencastingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFF1F2329);
        tipView = text(context, R.string.dt_live_screen_sharing_tips_simple);
        audioView = text(context, R.string.dt_live_sharing_device_audio_off);
        stopView = text(context, R.string.dt_live_stop_screen_share);
        audioView.setOnClickListener(v -> {
            // State 1 drops the click, so a toggle cannot be sent while audio sharing is still
            // turning on.
            if (listener != null && audioShareState != 1) {
                listener.onToggleAudioShareClick();
            }
        });
        stopView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onStopShareClick();
            }
        });
    }

    private TextView text(Context context, int resId) {
        TextView view = new TextView(context);
        view.setText(resId);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        // Eight density-independent pixels: at density 2.0 this is 16 pixels on each side.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        // -2 is wrap_content for both width and height.
        addView(view, new LayoutParams(-2, -2));
        return view;
    }

    /** Compact: the note only, for a small window. */
    public void setCompactMode(boolean compact) {
        audioView.setVisibility(compact ? GONE : VISIBLE);
        stopView.setVisibility(compact ? GONE : VISIBLE);
    }

    /** In the anchor's small window the view is compact. */
    public void setSmallMode(boolean small) {
        // Same effect as setCompactMode.
        setCompactMode(small);
    }

    public void setAudioShareState(int state) {
        audioShareState = state;
        // Only state 2 reads as on; 0 and 1 both show the off text.
        audioView.setText(state == 2 ? R.string.dt_live_sharing_device_audio_on : R.string.dt_live_sharing_device_audio_off);
        // Disabled while turning on, matching the click guard above.
        audioView.setEnabled(state != 1);
    }

    public void setItemViewListener(IViewListener listener) {
        this.listener = listener;
    }
}
