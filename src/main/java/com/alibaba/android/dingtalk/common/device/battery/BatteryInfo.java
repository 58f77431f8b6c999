package com.alibaba.android.dingtalk.common.device.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/** The battery's state when made: level in percent and whether it charges. */
public final class BatteryInfo {
    public final int level;
    public final boolean charging;

    public BatteryInfo(Context context) {
        Intent status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int value = -1;
        int scale = -1;
        int plugged = 0;
        if (status != null) {
            value = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            plugged = status.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        }
        level = value >= 0 && scale > 0 ? value * 100 / scale : -1;
        charging = plugged != 0;
    }
}
