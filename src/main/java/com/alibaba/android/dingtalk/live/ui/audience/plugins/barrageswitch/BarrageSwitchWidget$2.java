package com.alibaba.android.dingtalk.live.ui.audience.plugins.barrageswitch;

import com.alibaba.android.avbase.plugin.MutableData;

/** Enables the barrage switch, or dims it when it cannot be used; null leaves it. */
public final class BarrageSwitchWidget$2 implements MutableData.Observer {
    final BarrageSwitchWidget widget;

    public BarrageSwitchWidget$2(BarrageSwitchWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onChanged(Object value) {
        if (value instanceof Boolean) {
            boolean enabled = (Boolean) value;
            widget.setEnabled(enabled);
            widget.setAlpha(enabled ? 1f : 0.4f);
        }
    }
}
