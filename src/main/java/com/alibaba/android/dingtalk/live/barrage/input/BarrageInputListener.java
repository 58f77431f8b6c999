package com.alibaba.android.dingtalk.live.barrage.input;

/** Hears the comment input panel: shown or hidden, moved up by the keyboard, text sent. */
public interface BarrageInputListener {
    void onInputPanelVisibilityChanged(int visibility);

    void onInputMoveUp(int offset);

    void onSendAction(String content);
}
