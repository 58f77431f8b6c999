package com.alibaba.android.dingtalkim.chatcontext.ui.onebox;

/** How the pinned boxes show: folded to the first one, or all of them. */
public enum OneBoxStatus {
    FOLD,
    FULLY_UNFOLD
}
