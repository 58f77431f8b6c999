/*
 * The constructor inflates the bar into the container and wires the taps to the callback. It then
 * observes the InputBarState fields that drive the enabled state, the hint and, only when asked
 * for, the send button's visibility.
 */
package com.alibaba.android.dingtalk.live.ui.audience.plugins.barrageinput;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.avbase.plugin.MutableData;

import unnamed.InputBarState;
import unnamed.R;

/**
 * The comment bar of a live room: a prompt that opens the input, an emoji button and, when asked
 * for, a send button. It follows the bar's state: disabled it takes no taps.
 */
public final class BarrageInputWidget {

    public interface ICallback {
        void onBarrageInputClick();

        void onEmotionClick();
    }

    /**
     * Public and may be null; taps that arrive while it is null are dropped.
     */
    public ICallback callback;
    public final View layout;
    final TextView hintView;
    final View emotionView;
    final View sendView;

    public BarrageInputWidget(ViewGroup container, ViewGroup.LayoutParams layoutParams, InputBarState state,
            boolean showSendButton) {
        // Inflated without attaching so that the container adds it with the caller's layout
        // params.
        layout = LayoutInflater.from(container.getContext()).inflate(R.layout.live_layout_barrage_input, container, false);
        container.addView(layout, layoutParams);
        hintView = layout.findViewById(R.id.live_barrage_input_hint);
        emotionView = layout.findViewById(R.id.live_barrage_input_emotion);
        sendView = layout.findViewById(R.id.live_barrage_input_send);
        // The send button starts hidden and stays hidden unless showSendButton is true and the
        // state later reports true.
        sendView.setVisibility(View.GONE);
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onBarrageInputClick();
                }
            }
        });
        emotionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onEmotionClick();
                }
            }
        });
        state.inputEnabled.observe(new MutableData.Observer() {
            @Override
            public void onChanged(Object value) {
                // Null or non-Boolean values count as disabled: the hint and emoji stop taking
                // taps and the whole bar drops to half alpha. The send view's enabled state is not
                // touched.
                boolean enabled = Boolean.TRUE.equals(value);
                hintView.setEnabled(enabled);
                emotionView.setEnabled(enabled);
                layout.setAlpha(enabled ? 1f : 0.5f);
            }
        });
        state.hint.observe(new MutableData.Observer() {
            @Override
            public void onChanged(Object value) {
                // A null hint clears the text instead of showing "null".
                hintView.setText(value == null ? "" : value.toString());
            }
        });
        // When false, no observer is registered, so the state's showSendButton is ignored for this
        // bar.
        if (showSendButton) {
            state.showSendButton.observe(new MutableData.Observer() {
                @Override
                public void onChanged(Object value) {
                    sendView.setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
                }
            });
        }
    }
}
