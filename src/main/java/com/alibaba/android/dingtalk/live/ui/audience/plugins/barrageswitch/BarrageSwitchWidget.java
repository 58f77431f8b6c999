package com.alibaba.android.dingtalk.live.ui.audience.plugins.barrageswitch;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.android.avbase.plugin.MutableData;

import unnamed.LiveR;

/** The barrage on/off button of a live room: an icon on the round room background. */
public class BarrageSwitchWidget extends ImageView {

    public BarrageSwitchWidget(Context context) {
        super(context);
        setBackgroundResource(LiveR.drawable.live_common_bg);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    /** Shows the barrage switch's icon (a drawable resource); null leaves it. */
    public static final class IconObserver implements MutableData.Observer {
        final BarrageSwitchWidget widget;

        public IconObserver(BarrageSwitchWidget widget) {
            this.widget = widget;
        }

        @Override
        public void onChanged(Object value) {
            if (value instanceof Integer) {
                widget.setImageResource((Integer) value);
            }
        }
    }

    /** Enables the barrage switch, or dims it when it cannot be used; null leaves it. */
    public static final class EnabledObserver implements MutableData.Observer {
        final BarrageSwitchWidget widget;

        public EnabledObserver(BarrageSwitchWidget widget) {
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
}
