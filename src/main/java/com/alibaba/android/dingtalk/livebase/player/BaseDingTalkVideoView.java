package com.alibaba.android.dingtalk.livebase.player;

import android.content.Context;
import android.widget.FrameLayout;

/** A video view of the live player. */
public class BaseDingTalkVideoView extends FrameLayout {
    public BaseDingTalkVideoView(Context context) {
        super(context);
    }
}
