package com.alibaba.android.dingtalkim.chat.clickinteraction.base;

import unnamed.InteractionState;

/** The interaction row under a message bubble: whether it is inflated and shown, and its refresh. */
public interface IClickInteraction {
    boolean isViewInflated();

    boolean isInteractionViewVisible();

    void refreshInteractionView(InteractionState state);
}
