package com.alibaba.android.dingtalk.live.ui.audience.plugins.barrageswitch;

import android.content.Context;
import android.widget.ImageView;

import unnamed.LiveR;

/** The barrage on/off button of a live room: an icon on the round room background. */
public class BarrageSwitchWidget extends ImageView {

    public BarrageSwitchWidget(Context context) {
        super(context);
        setBackgroundResource(LiveR.drawable.live_common_bg);
        setScaleType(ScaleType.CENTER_INSIDE);
    }
}
