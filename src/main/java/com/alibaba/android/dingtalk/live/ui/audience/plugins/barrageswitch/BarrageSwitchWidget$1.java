package com.alibaba.android.dingtalk.live.ui.audience.plugins.barrageswitch;

import com.alibaba.android.avbase.plugin.MutableData;

/** Shows the barrage switch's icon (a drawable resource); null leaves it. */
public final class BarrageSwitchWidget$1 implements MutableData.Observer {
    final BarrageSwitchWidget widget;

    public BarrageSwitchWidget$1(BarrageSwitchWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onChanged(Object value) {
        if (value instanceof Integer) {
            widget.setImageResource((Integer) value);
        }
    }
}
