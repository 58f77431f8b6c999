package com.alibaba.android.dingtalkim.chat.clickinteraction.base;

import android.view.View;

import unnamed.TextIconDrawable;

/** The audio-to-text tip under a voice message: shown, hidden, its text and its actions. */
public interface IAutoAudio2Text {
    boolean isAutoAudio2TextTipVisible();

    void hideAutoAudio2TextTip();

    void setAutoAudio2TextTipListener(View.OnClickListener listener);

    void setAutoAudio2TextRateListener(View.OnClickListener listener);

    void updateAutoAudio2TextTip(TextIconDrawable iconDrawable, String tipText, int tipColor,
                                 View.OnClickListener tipListener, View.OnClickListener rateClickListener);
}
